// Stand-in for the Tenjin attribution SDK (no server): it logs connections and events.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private final String apiKey;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK(apiKey);
    }

    public void connect() {
        Log.d(TAG, "connect " + apiKey);
    }

    public void eventWithName(String name) {
        Log.d(TAG, "eventWithName " + name);
    }
}
