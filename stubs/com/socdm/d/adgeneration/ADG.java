// Stand-in for AdGeneration's ad view (no ad server): start() answers the listener on the main
// looper after a short latency, received while the device has an active network and failed with
// NEED_CONNECTION otherwise.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {
    private static final String TAG = "ADG";
    private static final long LATENCY_MS = 100;
    private String locationId;
    private AdFrameSize adFrameSize;
    private ADGListener listener;

    public enum AdFrameSize { SP, RECT }

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize adFrameSize) {
        this.adFrameSize = adFrameSize;
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void start() {
        Log.d(TAG, "start " + locationId + " " + adFrameSize);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    listener.onReceiveAd();
                } else {
                    listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
                }
            }
        }, LATENCY_MS);
    }

    public void pause() {
        Log.d(TAG, "pause " + locationId);
    }
}
