/*
 * Keeps one Google sign-in client and the signed-in account in static fields that every caller
 * shares, and uses them to open, fill and query Play Games leaderboards. doOnCreate must run
 * before doOnStart, which tries a silent sign-in; a failed attempt leaves the account null.
 * Without an account, opening the board or asking for the player's rank starts the interactive
 * sign-in screen instead. That screen's result comes back through doOnActivityResult to the same
 * listener. A score submitted without an account is dropped with a log line.
 */
package jp.garvefen.Social.GooglePlayServices;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

import jp.garvefen.DoageFestival.R;

/**
 * Play Games leaderboards through Google sign-in. Leaderboard ids come from R.array.leaderboard_ids,
 * one per category; category 0 is the world ranking.
 */
public class GooglePlayServicesManager {
    private static final String TAG = "GooglePlayServices";
    /**
     * These are request codes for startActivityForResult. Only RC_SIGN_IN is acted on when results
     * return.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LEADERBOARD_UI = 9004;
    private static GoogleSignInClient signInClient;
    private static GoogleSignInAccount account;

    /**
     * The silent and the interactive sign-in share this listener, so whichever finishes last
     * decides the account; any failure clears it.
     */
    private static final OnCompleteListener<GoogleSignInAccount> signInListener = new OnCompleteListener<GoogleSignInAccount>() {
        @Override
        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
            if (task.isSuccessful()) {
                account = task.getResult();
                Log.v(TAG, "signed in");
            } else {
                account = null;
                Log.v(TAG, "not signed in: " + task.getException());
            }
        }
    };

    public static void doOnCreate(Activity activity) {
        Log.v(TAG, "doOnCreate()");
        signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }

    public static void doOnStart(Activity activity) {
        Log.v(TAG, "doOnStart()");
        // signInClient is null until doOnCreate runs, so calling this first throws a
        // NullPointerException.
        signInClient.silentSignIn().addOnCompleteListener(signInListener);
    }

    public static void doOnStop(Activity activity) {
        Log.v(TAG, "doOnStop()");
    }

    public static void doOnDestroy(Activity activity) {
        Log.v(TAG, "doOnDestroy()");
    }

    public static void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            // Results for other request codes, the leaderboard screen's among them, are ignored.
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener(signInListener);
        }
    }

    public static void showWorldLeaderboard(final Activity activity) {
        if (account == null) {
            // Returning after signIn means this call only signs in. The board opens on a later
            // call, once the account is set.
            signIn(activity);
            return;
        }
        Games.getLeaderboardsClient(activity, account).getLeaderboardIntent(getLeaderboardId(activity, 0))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }

    public static void pushAcomplishements(Activity activity, int score, int categoryId) {
        if (account == null) {
            Log.v(TAG, "pushAcomplishements: not signed in");
            return;
        }
        // A category index past the end of leaderboard_ids throws ArrayIndexOutOfBoundsException
        // from getLeaderboardId.
        Games.getLeaderboardsClient(activity, account).submitScore(getLeaderboardId(activity, categoryId), score);
    }

    public static void getUserRanking(Activity activity) {
        if (account == null) {
            signIn(activity);
            return;
        }
        // Reads the player's all-time public entry on the category 0 board. The rank goes to the
        // NativeManager object as a decimal string, for example "1" for first place.
        Games.getLeaderboardsClient(activity, account).loadCurrentPlayerLeaderboardScore(getLeaderboardId(activity, 0),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                        LeaderboardScore score = data.get();
                        // A player with no score yet has no rank
                        long rank = score == null ? 0 : score.getRank();
                        UnityPlayer.UnitySendMessage("NativeManager", "FinishedGettingUserRanking", "" + rank);
                    }
                });
    }

    private static void signIn(Activity activity) {
        Log.v(TAG, "signIn: starting the sign-in screen");
        activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    private static String getLeaderboardId(Activity activity, int categoryId) {
        // categoryId indexes R.array.leaderboard_ids directly with no bounds check, so 0 gives the
        // first id.
        return activity.getResources().getStringArray(R.array.leaderboard_ids)[categoryId];
    }
}
