// Stand-in for MoPub's interstitial (no ad server): loads answer as MoPubRewardedVideoManager
// says; a shown interstitial is then dismissed.
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

public class MoPubInterstitial {
    private static final String TAG = "MoPubInterstitial";
    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.d(TAG, "load " + adUnitId);
        MoPubRewardedVideoManager.post(new Runnable() {
            public void run() {
                ready = MoPubRewardedVideoManager.isOnline(activity);
                if (ready) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                } else {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_CONNECTION);
                }
            }
        }, MoPubRewardedVideoManager.LATENCY_MS);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows even when nothing is loaded and dismisses at once without drawing an ad. The real show
     * returns whether it showed.
     */
    public void show() {
        Log.d(TAG, "show " + adUnitId);
        ready = false;
        MoPubRewardedVideoManager.post(new Runnable() {
            public void run() {
                listener.onInterstitialShown(MoPubInterstitial.this);
                listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        }, 0);
    }

    public void destroy() {
        Log.d(TAG, "destroy " + adUnitId);
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
