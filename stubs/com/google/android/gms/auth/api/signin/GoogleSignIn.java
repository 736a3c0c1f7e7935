// Stand-in for Google sign-in (no account service): silent sign-in fails until the sign-in screen
// has returned an account (its result carries the account name as "authAccount").
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    private static final String TAG = "GoogleSignIn";
    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra("authAccount");
        Log.d(TAG, "sign-in screen returned " + name);
        if (name == null) {
            return Tasks.forException(new Exception("sign-in cancelled"));
        }
        signedIn = new GoogleSignInAccount(name);
        return Tasks.forResult(signedIn);
    }
}
