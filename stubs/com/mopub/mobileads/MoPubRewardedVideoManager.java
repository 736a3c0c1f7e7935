// Stand-in for MoPub's ad loading (no ad server): a load answers on the main looper after a short
// latency, loaded while the device has an active network and failed with NO_CONNECTION otherwise.
// It also keeps which rewarded videos are loaded and not yet shown.
package com.mopub.mobileads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideoManager {
    static final long LATENCY_MS = 100;
    static Context context;
    static final Set<String> loadedVideos = new HashSet<>();

    /** A new start of the SDK has no video loaded yet. */
    public static void init(Context appContext) {
        context = appContext;
        loadedVideos.clear();
    }

    public static boolean hasVideo(String adUnitId) {
        return loadedVideos.contains(adUnitId);
    }

    static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static void post(Runnable callback, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, delayMillis);
    }
}
