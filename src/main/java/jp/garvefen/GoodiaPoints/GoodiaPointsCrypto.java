/*
 * Wraps a points value with an app name and Base64, and unwraps it again. For example,
 * encode("App", "12") Base64-encodes "App###12", and decode("App", thatResult) restores it and
 * strips "App###", giving "12".
 */
package jp.garvefen.GoodiaPoints;

import android.util.Base64;
import android.util.Log;

/**
 * GoodiaPointsの値を符号化・復号します
 */
public class GoodiaPointsCrypto {
    private static final String TAG = "GoodiaPointsCrypto";
    private static final String TOKEN = "###";

    public static String encode(String appName, String points) {
        String pt = appName + TOKEN + points;
        String result = Base64.encodeToString(pt.getBytes(), Base64.DEFAULT);
        Log.d(TAG, "Encoded key='" + appName + "' points='" + points + "' result='" + result + "'");
        return result;
    }

    public static String decode(String appName, String points) {
        byte[] bytes = Base64.decode(points.getBytes(), Base64.DEFAULT);
        // appName + TOKEN is treated as a regular expression and every match is removed. A
        // different app name leaves its prefix in place, so the result is not a plain number.
        String result = (new String(bytes)).replaceAll(appName + TOKEN, "");
        Log.d(TAG, "Decoded key='" + appName + "' encode='" + points + "' result='" + result + "'");
        return result;
    }
}
