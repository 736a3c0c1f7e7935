// Stand-in for the MoPub SDK's entry point (no ad server): initialisation finishes on the main
// looper and hands the context to the rewarded-video stand-in.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.mobileads.MoPubRewardedVideoManager;

public class MoPub {
    private static final String TAG = "MoPub";

    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        Log.d(TAG, "initializeSdk " + configuration.adUnitId);
        MoPubRewardedVideoManager.init(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Log.d(TAG, "initialization finished");
                listener.onInitializationFinished();
            }
        });
    }
}
