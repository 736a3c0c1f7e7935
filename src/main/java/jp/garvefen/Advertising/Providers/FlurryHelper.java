/*
 * Sets up the Flurry analytics agent when the activity is created and afterwards logs named
 * events. doOnCreate has to run first, because it builds the agent with the API key taken from
 * resources. The start and stop hooks only write to the log. Play counts are reported on a
 * thinning schedule so that only a limited set of distinct event names is produced.
 */
package jp.garvefen.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import jp.garvefen.DoageFestival.R;

public class FlurryHelper {

    private static final String TAG = "FlurryHelper";

    public static void doOnCreate(Activity activity) {
        Log.v(TAG, "doOnCreate()");
        // The listener only logs session start, and INFO sets the agent's own log level.
        new FlurryAgent.Builder()
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                        Log.v(TAG, "FlurryAgentListener onSessionStarted()");
                    }
                })
                .withLogEnabled(true)
                .withLogLevel(Log.INFO)
                .withContinueSessionMillis(5000)// 5秒
                .withCaptureUncaughtExceptions(true)// 自動でキャッチ
                .withPulseEnabled(true)
                .build(activity, activity.getResources().getString(R.string.Flurry_APIKey));
    }

    public static void doOnStart(Activity activity) {
        Log.v(TAG, "doOnStart()");
    }

    public static void doOnStop(Activity activity) {
        Log.v(TAG, "doOnStop()");
    }

    /**
     * Each count becomes its own event name, so only some counts are logged: every count up to 10,
     * then multiples of 10 up to 100, of 100 up to 1000, of 1000 up to 10000, and of 10000 up to
     * 100000. For example 7, 50, 300 and 20000 are logged, while 55, 350 and anything above 100000
     * are not.
     */
    public static void reportFlurryWithGameCount(int count) {
        Log.v(TAG, "reportFlurryWithGameCount:" + count);

        String parameterName = "PLAY_COUNT:" + count;
        // Zero and negative counts also pass this first test and are logged.
        if (count <= 10) {
            FlurryAgent.logEvent(parameterName);
        } else if (count <= 100 && count % 10 == 0) { // 11~100のうち10刻み
            FlurryAgent.logEvent(parameterName);
        } else if (count <= 1000 && count % 100 == 0) {
            FlurryAgent.logEvent(parameterName);
        } else if (count <= 10000 && count % 1000 == 0) {
            FlurryAgent.logEvent(parameterName);
        } else if (count <= 100000 && count % 10000 == 0) {
            FlurryAgent.logEvent(parameterName);
        }
    }

    /**
     * Passes the event name straight to Flurry with no filtering.
     */
    public static void reportFlurryWithEvent(String eventName) {
        Log.v(TAG, "reportFlurryWithEvent:" + eventName);
        FlurryAgent.logEvent(eventName);
    }

}
