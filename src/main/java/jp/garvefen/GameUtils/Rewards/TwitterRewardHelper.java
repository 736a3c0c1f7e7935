/*
 * Posts a tweet for a caller and reports the result through a listener after the player dismisses
 * a result dialog. The shorter public launchTwitter overloads fill in a null picture path or a
 * default listener that calls the native tweetCompleted. The four-argument form then stores the
 * activity, path, message and listener in static fields, which the private launchTwitter,
 * onActivityResult and didTweet read. A logged-in helper posts immediately; otherwise the login
 * activity is opened and the post happens when its result reaches onActivityResult. Because this
 * state is static, only the most recent launch's message, path and listener are kept.
 */
package jp.garvefen.GameUtils.Rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import java.util.EventListener;

import jp.garvefen.Social.ShareUtils;
import jp.garvefen.Social.TwitterOAuthHelper;
import jp.garvefen.Social.TwitterOAuthLogInActivity;

/**
 * Android/JavaからTwitterを開くのを助けます
 */
public class TwitterRewardHelper {
    private static final String TAG = "TwitterRewardHelper";

    public static final int REQUEST_CODE_TWITTER = 1001;
    public static TwitterOAuthHelper tweet_hlp;
    public static String tweet = "";
    private static String mFilePath = null;
    private static Activity mActivity = null;

    /**
     * A single slot: each launch replaces it, and didTweet reads it when OK is tapped rather than
     * when the dialog is built.
     */
    private static TwitterRewardListener listener = null;

    public interface TwitterRewardListener extends EventListener {
        void onTweet(boolean state);
    }

    private static void setTwitterRewardListener(TwitterRewardListener l) {
        listener = l;
    }

    public static TwitterRewardListener getTwitterRewardListener() {
        return listener;
    }

    /**
     * Without a caller listener, the result goes to native code through tweetCompleted.
     */
    public static void launchTwitter(Activity activity, String defaultTweet) {
        launchTwitter(activity, defaultTweet, null, new TwitterRewardListener() {
            @Override
            public void onTweet(boolean success) {
                tweetCompleted(success);
            }
        });
    }

    public static void launchTwitter(Activity activity, String defaultTweet, TwitterRewardListener l) {
        launchTwitter(activity, defaultTweet, null, l);
    }

    public static void launchTwitter(Activity activity, String defaultTweet, String defaultPicturePath) {
        launchTwitter(activity, defaultTweet, defaultPicturePath, new TwitterRewardListener() {
            @Override
            public void onTweet(boolean success) {
                tweetCompleted(success);
            }
        });
    }

    public static void launchTwitter(Activity activity, String defaultTweet, String defaultPicturePath, TwitterRewardListener l) {
        Log.d(TAG, "launchTwitter() ... ツイート");

        mActivity = activity;
        mFilePath = defaultPicturePath;
        // The text sent comes from ShareUtils and is based on defaultTweet. Both the direct post
        // and the post after login send this stored text.
        tweet = ShareUtils.getTweetMessage(activity, defaultTweet);
        TwitterRewardHelper.setTwitterRewardListener(l);

        TwitterRewardHelper.launchTwitter();
    }

    private static void launchTwitter() {
        Log.d(TAG, "launchTwitter()");

        // Kept across launches until a login result is handled or a step below throws.
        if (tweet_hlp == null) tweet_hlp = new TwitterOAuthHelper(mActivity);

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!tweet_hlp.verify_logindata()) {
                            // ログインがまだ
                            Intent it = new Intent(mActivity, TwitterOAuthLogInActivity.class);
                            it.putExtra("URL", tweet_hlp.get_AuthenticationURL());
                            // Posting resumes in onActivityResult once the login activity returns.
                            mActivity.startActivityForResult(it, REQUEST_CODE_TWITTER);
                        } else {
                            // ログイン済み
                            boolean success = tweet_hlp.Send_Tweet(tweet, mFilePath);
                            didTweet(success);
                        }

                    } catch (Exception e) {
                        // Dropping the helper after a failure makes the next launch build a new
                        // one.
                        tweet_hlp = null;
                        didTweet(false);
                        e.printStackTrace();
                        Log.d(TAG, "Twitter起動失敗 Error");
                    }
                }
            });
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles the case launchTwitter set up, where a helper exists and is not yet logged
        // in. The helper receives the stored message and picture path along with the returned
        // data.
        if (tweet_hlp != null && !tweet_hlp.verify_logindata()) {
            boolean success = tweet_hlp.onActivityResult(requestCode, resultCode, data, tweet, mFilePath);

            didTweet(success);

            // Cleared so that the next launch starts with a new helper.
            tweet_hlp = null;
        }
    }

    /**
     * The listener runs only from the OK button. The dialog is not cancelable, so a back press
     * cannot skip the callback.
     */
    protected static void didTweet(boolean success) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        String msg = success ? "Tweetしました！" : "Tweetに失敗しました...";
        builder.setTitle(success ? "Tweet完了" : "Tweet失敗");
        builder.setMessage(msg);
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TwitterRewardListener l = getTwitterRewardListener();
                // A null listener, which happens when null is passed to the four-argument
                // launchTwitter, means the dialog just closes.
                if (l != null)
                    l.onTweet(success);
            }
        });
        builder.show();
    }

    // ネイティブ側で実装
    private static native void tweetCompleted(boolean success);
}
