// Stand-in for Google sign-in's client: see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private static final String TAG = "GoogleSignInClient";

    /**
     * Fails until GoogleSignIn stored an account; the real one queries Play services.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        Log.d(TAG, "silentSignIn " + (GoogleSignIn.signedIn != null));
        if (GoogleSignIn.signedIn == null) {
            return Tasks.forException(new Exception("sign-in required"));
        }
        return Tasks.forResult(GoogleSignIn.signedIn);
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
