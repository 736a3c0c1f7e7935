/*
 * Reads the adSplashFrequency number from a bundled raw JSON resource into a static field, and
 * getAdSplashFrequency serves it afterwards. Until a read succeeds the value stays 0.
 */
package jp.garvefen.Advertising;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

import jp.garvefen.DoageFestival.R;

/**
 * Reads the splash-ad settings shipped in res/raw/spl_spf.json, once.
 */
public class CheckSplSpfJson {

    private static final String TAG = "CheckSplSpfJson";
    /**
     * Set only after a successful parse, so a failed read is tried again on the next doOnCreate.
     */
    private static boolean loaded = false;
    private static int adSplashFrequency = 0;

    public static void doOnCreate( final Activity activity ) {
        if ( loaded ) return;
        try {
            InputStream in = activity.getResources().openRawResource( R.raw.spl_spf );
            // The "\\A" delimiter makes the whole stream a single token; an empty file makes
            // next() throw, and the catch below logs it.
            JSONObject json = new JSONObject( new Scanner( in, "UTF-8" ).useDelimiter( "\\A" ).next() );
            in.close();
            // A missing or non-integer key throws here, which leaves both fields unchanged.
            adSplashFrequency = json.getInt( "adSplashFrequency" );
            loaded = true;
            Log.v( TAG, "adSplashFrequency:" + adSplashFrequency );
        } catch ( Exception e ) {
            Log.w( TAG, "splash settings not read", e );
        }
    }

    public static int getAdSplashFrequency() {
        return adSplashFrequency;
    }
}
