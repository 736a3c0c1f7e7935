// Stand-in for the cast device's remote display service: it logs messages and keeps the display it
// casts to.
package com.google.android.gms.cast;

import android.util.Log;
import android.view.Display;

public class CastRemoteDisplayLocalService {
    private static final String TAG = "CastRemoteDisplayLocalService";
    private Display display;

    void zzdo(String message) {
        Log.d(TAG, message);
    }

    static void access$5800(CastRemoteDisplayLocalService service, Display display) {
        service.display = display;
        Log.d(TAG, "display " + display);
    }
}
