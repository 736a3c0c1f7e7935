// Stand-in for MoPub's rewarded videos (no ad server): a shown video starts, completes with a
// successful reward and closes.
package com.mopub.mobileads;

import android.util.Log;

import com.mopub.common.MoPubReward;

import java.util.Collections;

public class MoPubRewardedVideos {
    private static final String TAG = "MoPubRewardedVideos";
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener l) {
        listener = l;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        Log.d(TAG, "loadRewardedVideo " + adUnitId);
        MoPubRewardedVideoManager.post(new Runnable() {
            public void run() {
                if (MoPubRewardedVideoManager.isOnline(MoPubRewardedVideoManager.context)) {
                    MoPubRewardedVideoManager.loadedVideos.add(adUnitId);
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                } else {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_CONNECTION);
                }
            }
        }, MoPubRewardedVideoManager.LATENCY_MS);
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return MoPubRewardedVideoManager.hasVideo(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        if (!MoPubRewardedVideoManager.loadedVideos.remove(adUnitId)) {
            Log.d(TAG, "showRewardedVideo: none loaded for " + adUnitId);
            return;
        }
        Log.d(TAG, "showRewardedVideo " + adUnitId);
        MoPubRewardedVideoManager.post(new Runnable() {
            public void run() {
                listener.onRewardedVideoStarted(adUnitId);
                // In MoPub the user can close the video before it ends, so completion and reward
                // may not come; this stub always sends both.
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward(true));
                listener.onRewardedVideoClosed(adUnitId);
            }
        }, 0);
    }
}
