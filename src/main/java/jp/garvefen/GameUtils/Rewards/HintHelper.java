/*
 * Asks the player whether to share the current stage on Twitter in exchange for a hint, and
 * reports the outcome to native code through hintNormCompleted. showHintAlert stores the activity,
 * image path and stage in static fields and builds the tweet text, which launchTwitter and
 * onActivityResult read later, so showHintAlert must run first. If the helper reports a valid
 * login, choosing to share posts at once; otherwise it opens the login activity, and the post
 * happens when that result is passed to onActivityResult. Declining passes false straight to
 * native code; the other outcomes go through a result dialog.
 */
package jp.garvefen.GameUtils.Rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import jp.garvefen.DoageFestival.R;
import jp.garvefen.Social.TwitterOAuthHelper;
import jp.garvefen.Social.TwitterOAuthLogInActivity;

public class HintHelper {
	private static final String TAG = "HintHelper";

	/**
	 * Request code used with startActivityForResult when the login screen is opened.
	 */
	public static final int REQUEST_CODE_TWITTER = 1001;
	/**
	 * Created lazily in launchTwitter and cleared after a login result is handled, so the next
	 * share after a login starts with a new helper.
	 */
	public static TwitterOAuthHelper tweet_hlp;
    public static String tweet = "";
    private static String mFilePath = null;
	private static int mCurrentStage = 0;
    /**
     * Holds the activity from the latest showHintAlert call; the dialogs and the login intent all
     * use it.
     */
    private static Activity mActivity = null;

    public static void showHintAlert(Activity activity, String filePath, int current_stage) {
		Log.d(TAG, "showHintAlert()");

		mActivity = activity;
		mFilePath = filePath;
		mCurrentStage = current_stage;
		// Spaces are removed so the name works as a hashtag. For an app name "My Game" and stage
		// 3, the tweet names "MyGame ステージ3", links the store page for this package, and ends with
		// "#MyGame" plus a fixed second tag.
		String app_name =
				mActivity.getResources().getString(R.string.app_name).replaceAll(" ", "");

		tweet = "だれか、この問題教えて！！！\n"
				 + "Androidゲーム 「" + app_name + " ステージ" + mCurrentStage + "」\n"
				 + "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName() + "\n"
				 + "#" + app_name + " #ExampleGames";

		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle("ヒントをもらう？");

					// The switch below depends on this order: position 0 shares for a hint and
					// position 1 declines.
					CharSequence[] items = {"シェアしてヒントをもらう", "いらない"};
					builder.setItems(items,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case 0: // シェアしてヒントをもらう
											launchTwitter();
											break;
										case 1: // いらない
											hintNormCompleted(false);
											break;
									}
								}
							});
					// Cancel and outside touches are both disabled, so the dialog only closes when
					// the player picks one of the two items.
					builder.setCancelable(
							false);

					AlertDialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			});
		}
	}

    private static void onTriggerVideo() {
      	Log.d(TAG, "onTriggerVideo()");
    }

    // ネイティブ側で実装
    private static native void hintNormCompleted(boolean state);

    private static void launchTwitter() {
    	Log.d(TAG, "launchTwitter()");

        // Reuses the helper left over from an earlier share; it is only replaced after
        // onActivityResult clears it.
        if(tweet_hlp == null) tweet_hlp = new TwitterOAuthHelper(mActivity);

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // When logged in, the tweet is posted with the image at mFilePath and the
                        // outcome is shown right away. Otherwise the login activity gets the
                        // authentication URL, and the flow continues in onActivityResult.
                        if (tweet_hlp.verify_logindata()) {
                            boolean state = tweet_hlp.Send_Tweet(tweet ,mFilePath);
                            didNormCompleted(state);
                        } else {
                            Intent it = new Intent(mActivity, TwitterOAuthLogInActivity.class);
                            it.putExtra("URL",tweet_hlp.get_AuthenticationURL());
                            mActivity.startActivityForResult(it,REQUEST_CODE_TWITTER);
                        }

                    } catch (Exception e) {
                        // An exception from the login check, from posting or from starting the
                        // login screen is reported as a failed hint.
                        didNormCompleted(false);
                        e.printStackTrace();
                        Log.d(TAG, "Twitter起動失敗 Error");
                    }
                }
            });
        }
	}

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only while a helper exists and its login check still fails, which is the state
        // launchTwitter left when it opened the login screen. The helper is given the returned
        // data together with the pending tweet and image path.
        if(tweet_hlp != null && !tweet_hlp.verify_logindata()) {
            boolean state = tweet_hlp.onActivityResult(requestCode, resultCode, data, tweet, mFilePath);

            didNormCompleted(state);

            tweet_hlp  = null;
        }
    }

    /**
     * The hint is unlocked in native code only when the player taps OK. The success message warns
     * that the stage restarts from its initial state.
     */
    static public void didNormCompleted(boolean state) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

		if (state) {
			builder.setTitle("ヒントを獲得");
			builder.setMessage("ありがとうございます！\nヒントを表示します。\n\n" +
					"※ステージの初期状態からスタートします");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					hintNormCompleted(true);
				}
			});
			builder.setCancelable(false);
		} else {
			builder.setTitle("ヒントの獲得に失敗");
			builder.setMessage("ヒントの獲得に失敗しました。");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					hintNormCompleted(false);
				}
			});
			builder.setCancelable(false);
		}
		builder.show();
	}
}
