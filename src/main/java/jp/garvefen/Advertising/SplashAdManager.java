/*
 * Routes every optional-ad request to MopubHelper.showAd on the UI thread, whatever showType is;
 * the type and the splash frequency from CheckSplSpfJson are only logged. doOnCreate only runs
 * CheckSplSpfJson.doOnCreate.
 */
package jp.garvefen.Advertising;

import android.app.Activity;
import android.util.Log;

import java.util.EventListener;
import java.util.Locale;

import jp.garvefen.Advertising.Providers.MopubHelper;

public class SplashAdManager {

    private static final String TAG = "SplashAdManager";
    
    public static void doOnCreate ( final Activity activity ) {
        CheckSplSpfJson.doOnCreate( activity );
	}
    
    public static void doOnBackPressed ( final Activity activity ) {
	}
    
    public static void showOptionalAd( final Activity activity, final int showType ) {
        // Same as the three-argument form with a null listener.
        showOptionalAd( activity, showType, null );
    }
    
    public static void showOptionalAd( final Activity activity, final int showType, final SplashAdListener splashAdListener ) {
        Log.d( TAG, "showOptionalAd:" + showType );
		Log.d( TAG, "adSplashFrequency:" + CheckSplSpfJson.getAdSplashFrequency() );
		showMopubOptionalAd(activity, splashAdListener);
    }

    /**
     * Skips the logging of the other overload and goes straight to the MoPub path.
     */
    public static void showOptionalAdRank( final Activity activity, final SplashAdListener splashAdListener ) {
		showMopubOptionalAd(activity, splashAdListener);
    }
    
    public static void showMopubOptionalAd( final Activity activity, final SplashAdListener splashAdListener ) {
    	// Posted with runOnUiThread so that a request made from any thread reaches
    	// MopubHelper.showAd on the UI thread.
    	activity.runOnUiThread(new Runnable(){
			public void run(){
				MopubHelper.showAd(activity, splashAdListener);
			}
		});

    }
    
	public static boolean isJapaneseLanguage(Activity activity) {
		Locale locale = activity.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if(language.equals("ja")){
			Log.d(TAG, "日本語");
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Callback type handed unchanged to MopubHelper.showAd; onClose takes no arguments.
	 */
	public static interface SplashAdListener extends EventListener {
	    public void onClose();
	}

}
