// Stand-in for the IGAWorks SDK (no server): it logs session tracking.
package com.igaworks;

import android.app.Application;
import android.util.Log;

public class IgawCommon {
    public static void autoSessionTracking(Application application) {
        Log.d("IgawCommon", "autoSessionTracking " + application.getPackageName());
    }
}
