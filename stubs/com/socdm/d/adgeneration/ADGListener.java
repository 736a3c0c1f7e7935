// Stand-in for AdGeneration's ad listener.
package com.socdm.d.adgeneration;

import android.util.Log;

public abstract class ADGListener {
    public abstract void onReceiveAd();

    public void onReceiveAd(Object ad) {
        Log.d("ADGListener", "onReceiveAd " + ad);
    }

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
        Log.d("ADGListener", "onFailedToReceiveAd " + code);
    }
}
