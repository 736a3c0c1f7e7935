/*
 * Holds one twitter4j client per instance, configured with the consumer key and secret from
 * resources and with any stored access token. Login takes three steps. First,
 * get_AuthenticationURL fetches a request token and its URL. Next, the login screen returns a
 * verifier. Last, onActivityResult trades both for an access token, saves it and sends the pending
 * tweet. Each network call runs on a fresh single-thread executor while the calling thread waits
 * for its result.
 */
package jp.garvefen.Social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.garvefen.DoageFestival.R;
import jp.garvefen.GameUtils.Rewards.TwitterRewardHelper;
import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter login (OAuth 1.0a) and tweeting through twitter4j. The access token is kept in
 * SharedPreferences. Network calls run off the UI thread and are waited for.
 */
public class TwitterOAuthHelper {
    private static final String TAG = "TwitterOAuthHelper";
    private static final String PREFS = "TwitterOAuth";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_TOKEN_SECRET = "access_token_secret";

    private final Activity mActivity;
    private final Twitter mTwitter;
    /**
     * get_AuthenticationURL sets this and onActivityResult reads it, so the two must be called in
     * that order on the same instance.
     */
    private RequestToken mRequestToken;

    public TwitterOAuthHelper(Activity activity) {
        mActivity = activity;
        ConfigurationBuilder conf = new ConfigurationBuilder()
                .setOAuthConsumerKey(activity.getString(R.string.twitter_consumer_key))
                .setOAuthConsumerSecret(activity.getString(R.string.twitter_consumer_secret));
        // twitter4j 4.0.7 reads the other twitter4j.* URLs from system properties, but not this one
        String uploadBaseURL = System.getProperty("twitter4j.uploadBaseURL");
        // The upload endpoint changes only when the property is set; otherwise the library default
        // stays.
        if (uploadBaseURL != null) conf.setUploadBaseURL(uploadBaseURL);
        mTwitter = new TwitterFactory(conf.build()).getInstance();
        // A stored token lets a new instance tweet without logging in again.
        if (verify_logindata()) {
            mTwitter.setOAuthAccessToken(new AccessToken(prefs().getString(KEY_TOKEN, null),
                    prefs().getString(KEY_TOKEN_SECRET, null)));
        }
    }

    public boolean verify_logindata() {
        // Only the token is checked, because onActivityResult writes the token and its secret
        // together in one edit.
        return prefs().getString(KEY_TOKEN, null) != null;
    }

    public String get_AuthenticationURL() throws Exception {
        mRequestToken = waitFor(new Callable<RequestToken>() {
            public RequestToken call() throws Exception {
                // TwitterOAuthLogInActivity watches for this same callback URL to pick up the
                // verifier.
                return mTwitter.getOAuthRequestToken(mActivity.getString(R.string.twitter_callback_url));
            }
        });
        return mRequestToken.getAuthorizationURL();
    }

    public boolean Send_Tweet(final String tweet, final String filePath) {
        try {
            Status status = waitFor(new Callable<Status>() {
                public Status call() throws Exception {
                    StatusUpdate update = new StatusUpdate(tweet);
                    // With a null or empty path the tweet is text only. Otherwise the image is
                    // uploaded first and its media id is attached.
                    if (!TextUtils.isEmpty(filePath)) {
                        update.setMediaIds(mTwitter.uploadMedia(new File(filePath)).getMediaId());
                    }
                    return mTwitter.updateStatus(update);
                }
            });
            Log.d(TAG, "Send_Tweet OK:" + status.getId());
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Send_Tweet FAILED", e);
            // Any failure, a rejected upload or status update among them, is reported as false
            // rather than thrown.
            return false;
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data, String tweet, String filePath) {
        // Returning false leaves other request codes and a cancelled login for other handlers.
        if (requestCode != TwitterRewardHelper.REQUEST_CODE_TWITTER || resultCode != Activity.RESULT_OK) {
            return false;
        }
        final String verifier = data.getStringExtra("oauth_verifier");
        try {
            AccessToken token = waitFor(new Callable<AccessToken>() {
                public AccessToken call() throws Exception {
                    return mTwitter.getOAuthAccessToken(mRequestToken, verifier);
                }
            });
            // apply saves in the background without waiting, and both parts go in one edit.
            prefs().edit().putString(KEY_TOKEN, token.getToken())
                    .putString(KEY_TOKEN_SECRET, token.getTokenSecret()).apply();
        } catch (Exception e) {
            Log.d(TAG, "access token FAILED", e);
            return false;
        }
        return Send_Tweet(tweet, filePath);
    }

    private SharedPreferences prefs() {
        return mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The calling thread waits in get until the task ends. An exception from inside the task
     * arrives wrapped in ExecutionException, and interrupting the waiting thread throws
     * InterruptedException.
     */
    private static <T> T waitFor(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } finally {
            // shutdown lets the single worker thread end once its one task is done, so no thread
            // is left behind.
            executor.shutdown();
        }
    }
}
