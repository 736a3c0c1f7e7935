/*
 * Reads and changes the points held by a GoodiaPointsProvider, found through an authority built
 * from appName. Each call first checks that the provider can be acquired; if not, reads give 0 and
 * writes update nothing. Writes send the value encoded with the same appName, which the provider
 * decodes, clamps to 0..9999 and stores. addGoodiaPoints reads the current value and then writes
 * the sum in a second provider call.
 */
package jp.garvefen.GoodiaPoints;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * GoodiaPointsを読み書きします
 */
public class GoodiaPointsUtils {
    private static final String TAG = "GoodiaPointsUtils";

    public static void addGoodiaPoints(Context context, String appName, int points) {
        // For example, with 120 stored, adding 30 writes 150; a sum above 9999 is stored as 9999
        // by the provider.
        int currentPoints = getGoodiaPoints(context, appName);
        setGoodiaPoints(context, appName, currentPoints+points);
    }
    public static void addGoodiaPoints(Context context, String appName, String points) {
        // A non-numeric string throws NumberFormatException here.
        addGoodiaPoints(context, appName, Integer.parseInt(points));
    }
    public static void setGoodiaPoints(Context context, String appName, int points) {
        setGoodiaPoints(context, appName, Integer.toString(points));
    }
    public static void setGoodiaPoints(Context context, String appName, String points) {
        int rowNum = 0;
        if (existsContentProvider(context, appName)) {
            try {
                ContentValues cv = new ContentValues();
                cv.put(
                        GoodiaPointsSQLite.PROJECTION_GOODIAPOINTS[0],
                        GoodiaPointsCrypto.encode(appName, points)
                );

                // A null selection is enough because the provider always updates its one keyed
                // row.
                rowNum = context.getContentResolver().update(
                        Uri.parse("content://jp.exampledev." + appName + ".GoodiaPoints.provider/goodiapoints"),
                        cv, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Provider Not Found");
            }
        }
        // A count of 1 means the seeded row was updated. A count of 0 covers a missing provider,
        // an unmatched URI or an exception.
        if (rowNum == 1) {
            Log.d(TAG, "setGoodiaPoints(" + points + ") OK");
        } else {
            Log.d(TAG, "setGoodiaPoints(" + points + ") FAILED");
        }
    }
    public static String getGoodiaPointsAsString(Context context, String appName) {
        return Integer.toString(getGoodiaPoints(context, appName));
    }
    /**
     * Returns 0 when the provider is missing, when the query throws, or when no row comes back.
     */
    public static int getGoodiaPoints(Context context, String appName) {
        int goodiapoints = 0;
        Cursor c = null;
        if (existsContentProvider(context, appName)) {
            try {
                ContentResolver cr = context.getContentResolver();
                Uri uri = Uri.parse("content://jp.exampledev." + appName + ".GoodiaPoints.provider/goodiapoints");
                c = cr.query(
                        uri,
                        null,
                        null,
                        null,
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (c != null && c.moveToFirst()) {
            int idx = c.getColumnIndex(GoodiaPointsSQLite.PROJECTION_GOODIAPOINTS[0]);
            // If more than one row comes back, the last row's value is the one returned.
            do {
                goodiapoints = c.getInt(idx);
            } while (c.moveToNext());
            c.close();
        }
        Log.d(TAG, "GoodiaPoints=" + goodiapoints);
        return goodiapoints;
    }
    public static boolean existsContentProvider(Context context, String appName) {
        try {
            ContentResolver cr = context.getContentResolver();
            // A null client means no provider exists under that authority. A client that is found
            // is released at once, because it only serves as a presence check.
            ContentProviderClient cpc = cr.acquireContentProviderClient("jp.exampledev." + appName + ".GoodiaPoints.provider");
            if (cpc == null) {
                Log.d(TAG, "Content provider 'jp.exampledev." + appName +".GoodiaPoints.provider' doesn't exist");
                return false;
            }
            cpc.release();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
