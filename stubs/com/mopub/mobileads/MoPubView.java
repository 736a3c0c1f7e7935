// Stand-in for MoPub's banner view (no ad server): loads answer as MoPubRewardedVideoManager says.
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private static final String TAG = "MoPubView";
    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd " + adUnitId);
        MoPubRewardedVideoManager.post(new Runnable() {
            public void run() {
                if (MoPubRewardedVideoManager.isOnline(getContext())) {
                    // No ad content is ever added to this view, and the click, expand and collapse
                    // callbacks are never called by this stub.
                    listener.onBannerLoaded(MoPubView.this);
                } else {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_CONNECTION);
                }
            }
        }, MoPubRewardedVideoManager.LATENCY_MS);
    }

    /**
     * This destroy only logs, while MoPub's view tears down its loaded ad here.
     */
    public void destroy() {
        Log.d(TAG, "destroy " + adUnitId);
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
        void onBannerClicked(MoPubView banner);
        void onBannerExpanded(MoPubView banner);
        void onBannerCollapsed(MoPubView banner);
    }
}
