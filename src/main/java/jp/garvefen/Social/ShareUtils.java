/*
 * Starts activities for a web URL, for a tweet composed through Twitter's web intent URL, or for
 * an image share aimed at the Twitter app. It also builds tweet text with a store link and
 * hashtags. Each launching method calls startActivity directly, so it throws
 * ActivityNotFoundException when no installed app handles the intent.
 */
package jp.garvefen.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import jp.garvefen.DoageFestival.R;

/**
 * Opens URLs and shares text or images to Twitter.
 */
public class ShareUtils {
    private static final String TAG = "ShareUtils";

    public static void launchUrl(Activity activity, String url) {
        Log.d(TAG, "launchUrl:" + url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void launchTwitterWithMessage(Activity activity, String message) {
        // Uri.encode percent-encodes the message, so spaces, newlines and "&" survive as one text
        // parameter. For example, "Score 120!" comes back unchanged from getQueryParameter.
        launchUrl(activity, "https://twitter.com/intent/tweet?text=" + Uri.encode(message));
    }

    public static void launchTwitterWithImage(Activity activity, String message, String path) {
        Log.d(TAG, "launchTwitterWithImage:" + path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Fixing the package means no chooser is offered; without that app the start fails.
        intent.setPackage("com.twitter.android");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // The path becomes a file: URI exactly as given, and no check is made that the file
        // exists.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(intent);
    }

    /**
     * The text with the app's Play Store link and hashtag, as HintHelper composes its tweet.
     */
    public static String getTweetMessage(Activity activity, String text) {
        // Spaces are removed so the app name forms one hashtag; for example, "My Game" gives
        // "#MyGame".
        String app_name = activity.getResources().getString(R.string.app_name).replaceAll(" ", "");
        return text + "\n"
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n"
                + "#" + app_name + " #ExampleGames";
    }
}
