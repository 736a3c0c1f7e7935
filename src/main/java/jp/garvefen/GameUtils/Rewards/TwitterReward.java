/*
 * Native-facing entry points that start a tweet through TwitterRewardHelper, with or without a
 * picture path. They pass on the success flag to the native tweetCompleted after the player closes
 * the result dialog.
 */
package jp.garvefen.GameUtils.Rewards;

import android.app.Activity;

/**
 * Android/JavaからTwitterを開くのを助けます
 */
public class TwitterReward {
    // ネイティブ側で実装
    private static native void tweetCompleted(boolean success);

    public static void launchTwitter(Activity activity, String defaultTweet) {
        // This listener is run from the OK button of TwitterRewardHelper's result dialog.
        TwitterRewardHelper.launchTwitter(activity, defaultTweet, new TwitterRewardHelper.TwitterRewardListener() {
            @Override
            public void onTweet(boolean success) {
                tweetCompleted(success);
            }
        });
    }

    public static void launchTwitter(Activity activity, String defaultTweet, String defaultPicturePath) {
        TwitterRewardHelper.launchTwitter(activity, defaultTweet, defaultPicturePath, new TwitterRewardHelper.TwitterRewardListener() {
            @Override
            public void onTweet(boolean success) {
                tweetCompleted(success);
            }
        });
    }
}
