/*
 * Static facade that an Activity calls from its lifecycle callbacks, forwarding each one to the
 * scene, banner, splash and ad-network helpers. doOnCreate must run first: it stores the Activity
 * that doOnCreateMopub later reads, and it has SceneManager attach its overlay. Back presses are
 * filtered by the scene code SceneManager last recorded, and only the in-game or ending scenes
 * open the exit dialog.
 */
package jp.garvefen.Advertising;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Locale;

import jp.garvefen.Advertising.Providers.AdGenerationHelper;
import jp.garvefen.Advertising.Providers.FlurryHelper;
import jp.garvefen.Advertising.Providers.MopubHelper;
import jp.garvefen.Advertising.Providers.MovieAdsHelper;

public class AdvertisingManager {

	private static final String TAG = "AdvertisingManager";
	/**
	 * Set only by doOnCreate and read by doOnCreateMopub; before doOnCreate has run it is null,
	 * and that null is what the Mopub and movie helpers receive.
	 */
	private static Activity _activity;
	
	public static void 	doOnCreate   ( Activity activity ,FrameLayout advertisingLayout){
        Log.v(TAG, "doOnCreate()");
        _activity = activity;
        
        // Order matters: SceneManager builds and attaches its full-screen overlay here, and
        // setWindowSize later adds the ad rectangles into it.
        SceneManager.doOnCreate    ( activity,advertisingLayout );
        FlurryHelper.doOnCreate    ( activity );
        SplashAdManager.doOnCreate ( activity );
    }
	public static void    doOnCreateMopub(){
       MopubHelper.doOnCreate(_activity);
       MovieAdsHelper.doOnCreate(_activity);
	}
	
    public static void    doOnStart    ( Activity activity ){
        Log.v(TAG, "doOnStart()");
        FlurryHelper.doOnStart ( activity );
    }
    public static void    doOnResume   ( Activity activity ){
        Log.v(TAG, "doOnResume()");
        AdGenerationHelper.doOnResume();
    }
    public static void    doOnPause    ( Activity activity ){
        Log.v(TAG, "doOnPause()");
        BannerManager.doOnPause( activity );
        AdGenerationHelper.doOnPause();
    }
    public static void    doOnStop     ( Activity activity) {
        Log.v(TAG, "doOnStop()");
        FlurryHelper.doOnStop( activity );
    }
    public static void    doOnDestroy  ( Activity activity ){
        Log.v(TAG, "doOnDestroy()");
        BannerManager.doOnDestroy( activity );
        MopubHelper.doOnDestroy();
    }
    public static void    doOnRestart  ( Activity activity ) {
        Log.v(TAG, "doOnRestart()");
    }
    public static void    doOnBackPressed(final Activity activity ){
        Log.v(TAG, "doOnBackPressed()");
        // currentScene holds the last code given to SceneManager.setScene, so with 1 (in-game) or
        // 2 (ending) the dialog opens; with 0 (title) or any other code nothing happens here.
        if ( SceneManager.currentScene == SceneManager.GameSceneCode.SCENE_INGAME.getValue() ||
        		SceneManager.currentScene == SceneManager.GameSceneCode.SCENE_ENDING.getValue()  ) {
            showExitDialog( activity );
        }
    }
    public static void    doOnWindowFocusChanged(final Activity activity, boolean hasFocus) {
        SceneManager.doOnWindowFocusChanged(activity, hasFocus);
    }
    
    public static void showExitDialog( final Activity activity ) {
		AlertDialog.Builder builder = new AlertDialog.Builder( activity );
		
		// Japanese text appears only when the default locale equals Locale.JAPAN (language ja,
		// country JP). A bare ja locale gets English, unlike the isJapaneseLanguage checks
		// elsewhere, which test only the language.
		if ( Locale.getDefault().equals(Locale.JAPAN )) {
		    builder.setTitle( "終了" );
		    builder.setMessage( "アプリを終了しますか？" );
		    builder.setPositiveButton( "はい", new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int whichButton ) {
		                activity.finish();
		         }
		    });
		    // The empty listener still adds the button; tapping it only dismisses the dialog.
		    builder.setNegativeButton( "いいえ", new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int whichButton ) {
		        }
		    });
		} else {
		    builder.setTitle( "Exit Application" );
		    builder.setMessage( "Are you sure?" );
		    builder.setPositiveButton( "YES", new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int whichButton ) {
		                activity.finish();
		         }
		    });
		    builder.setNegativeButton( "NO", new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int whichButton ) {
		        }
		    });
		}

		builder.create().show();
	}

}
