/*
 * Lays out three ad rectangles in one full-screen overlay and switches which of them is visible
 * according to integer game-scene codes. The order of calls matters. doOnCreate creates the
 * overlay and attaches it to the given FrameLayout, and setWindowSize then records the game's
 * logical window size and adds the rectangles. Only after that may setScene, ShowPopupRect or
 * HidePopupRect run, since they dereference the rectangle fields. Positions are given in logical
 * units and scaled to display pixels by the ratio of the display metrics to WINDOW_WIDTH or
 * WINDOW_HEIGHT. Every view change is posted through runOnUiThread.
 */
package jp.garvefen.Advertising;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tenjin.android.TenjinSDK;

import java.util.Locale;

import jp.garvefen.Advertising.Providers.AdGenerationHelper;
import jp.garvefen.Advertising.Providers.GoogleMobileHelper;
import jp.garvefen.DoageFestival.R;
import jp.garvefen.DoageFestival.UnityPlayerActivity;

public class SceneManager {
    private final int       TEST = 0;
    private static boolean      showBanner;
    /**
     * Last code passed to setScene, stored before any UI work is posted; AdvertisingManager reads
     * it to decide whether a back press opens the exit dialog.
     */
    public static int          currentScene;
    /**
     * Logical window size from setWindowSize, used as the divisor in every scaling step. Before it
     * is set it is 0, and a positive value divided by 0f gives Infinity, which the int casts turn
     * into Integer.MAX_VALUE.
     */
    private static float        WINDOW_WIDTH;
    private static float        WINDOW_HEIGHT;
    /**
     * Full-screen overlay made by doOnCreate; the three rectangles are added to it, so doOnCreate
     * must precede setWindowSize.
     */
    private static RelativeLayout fullLayout;
    /**
     * Each rectangle field points at the most recent container built by setWindowSize and is null
     * until then.
     */
    private static RelativeLayout  rectangleCenter;
    private static RelativeLayout  rectangleBottom;
    private static RelativeLayout  rectanglePopUp;
    private static final String TAG = "SceneManager";
    
    private static RelativeLayout bannerBottom;
    
    /**
     * Codes the game passes to setScene; the values need not be contiguous. Any int not matched by
     * a branch in setScene, CLEAR included, falls into its hide-all branch.
     */
    enum GameSceneCode {
        SCENE_TITLE ( 0 ),
        SCENE_INGAME ( 1 ),
        SCENE_ENDING ( 2 ),
        SCENE_SHOP ( 3 ),
        SCENE_GACHA ( 4 ),
        SCENE_TITLE_HELP ( 1000 ),
        SCENE_PAUSE ( 10000 ),
        CLEAR ( 999999 );
        private final int value;
        GameSceneCode( final int newValue ){ value = newValue; }
        int getValue() { return value; }
        boolean isEquals( final int _value ) {
            return value == _value;
        }
    }

    /**
     * Creates the overlay as MATCH_PARENT in both directions and attaches it to advertisingLayout;
     * calling this again replaces the field, and the earlier overlay stays attached.
     */
    public static void doOnCreate( final Activity activity,FrameLayout advertisingLayout ) {
        Log.v( TAG, "onCreate" );
        
        fullLayout = new RelativeLayout( activity );
        fullLayout.setLayoutParams( new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT ));
        fullLayout.setContentDescription("advertisingLayout");
        advertisingLayout.addView( fullLayout );
    }

    /**
     * The rectangles are built in a posted runnable, and setScene posts its own runnable
     * afterwards. runOnUiThread either runs at once on the UI thread or queues in order, so the
     * rectangles exist before the visibility runnable touches them. Each call adds a fresh set of
     * three rectangles to the overlay without removing earlier ones.
     */
    public static void setWindowSize( final Activity activity, final float setWidth, final float setHeight ) {
        Log.v( TAG, "setWindowSize " + setWidth +  "x" + setHeight );
        WINDOW_WIDTH = setWidth;
        WINDOW_HEIGHT = setHeight;
        
        activity.runOnUiThread(new Runnable(){
            public void run(){
                final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

                // 175 and 100 are top offsets in logical units: with WINDOW_HEIGHT 1136 on a
                // 1920-pixel-high display, 175 becomes a top margin of 295 pixels (295.77
                // truncated). The bottom rectangle is aligned to the parent bottom instead.
                rectangleCenter = getDynamicRectangleAd( activity,175);
                fullLayout.addView( rectangleCenter );
                
                rectangleBottom = getDynamicRectangleEndAd( activity,50);
                fullLayout.addView( rectangleBottom );
                rectanglePopUp = getDynamicRectanglePopupAd( activity,100);
                fullLayout.addView( rectanglePopUp );
            }
        });
        // CLEAR matches no branch, so the scene starts with all three rectangles gone and
        // hideBanner(false).
        setScene( activity, GameSceneCode.CLEAR.getValue() );
    }

    /**
     * Needs setWindowSize first; shows only the popup rectangle.
     */
    public static void ShowPopupRect( final Activity activity ) {
        activity.runOnUiThread(new Runnable(){
            public void run(){
            	rectanglePopUp.setVisibility( View.VISIBLE );
            	rectangleBottom.setVisibility( View.GONE );
            	rectangleCenter.setVisibility( View.GONE );
            }
        });
    }

    /**
     * Does not restore the previous scene's state: afterwards the bottom rectangle is visible and
     * the others are gone, whatever scene is current, until the next setScene.
     */
    public static void HidePopupRect( final Activity activity ) {
        activity.runOnUiThread(new Runnable(){
            public void run(){
            	rectanglePopUp.setVisibility( View.GONE );
            	rectangleBottom.setVisibility( View.VISIBLE );
            	rectangleCenter.setVisibility( View.GONE );
            }
        });
    }
    
    /**
     * currentScene changes synchronously, but visibility changes run later on the UI thread. Codes
     * 0, 3 and 4 hide all three rectangles and record an event. Code 2 shows the bottom rectangle
     * and is the only case that passes true to hideBanner. Code 1 hides all, codes 1000 and 10000
     * show the centre rectangle, and anything else hides all.
     */
    public static void setScene(final Activity activity, int sceneCode) {
        Log.v(TAG, "setScene:" + sceneCode);
        currentScene = sceneCode;

        if      ( GameSceneCode.SCENE_TITLE.isEquals(sceneCode) ||
        		  GameSceneCode.SCENE_SHOP.isEquals( sceneCode )      ||
                  GameSceneCode.SCENE_GACHA.isEquals( sceneCode ) )   {
                	  
            activity.runOnUiThread(new Runnable(){
                public void run(){
                	// The event is sent on every call with one of these codes, so moving back and
                	// forth between title, shop and gacha records it each time.
                	TenjinSDK instance = TenjinSDK.getInstance(activity, activity.getString(R.string.Tenjin_Id));
            		instance.eventWithName("DoageFestival");
                	
                	UnityPlayerActivity.hideBanner( false );
                    rectangleBottom.setVisibility(View.GONE);
                    rectangleCenter.setVisibility(View.GONE);
                    rectanglePopUp.setVisibility(View.GONE);
                }
            });
        } else if ( GameSceneCode.SCENE_ENDING.isEquals( sceneCode ) ) {
            activity.runOnUiThread(new Runnable(){
                public void run() {
            	UnityPlayerActivity.hideBanner(true);
                rectangleBottom.setVisibility(View.VISIBLE);
                rectangleCenter.setVisibility(View.GONE);
                rectanglePopUp.setVisibility(View.GONE);
                }
            });
        } else if ( GameSceneCode.SCENE_INGAME.isEquals( sceneCode )  ) {
            activity.runOnUiThread(new Runnable(){
                public void run() {
                UnityPlayerActivity.hideBanner(false);
                rectangleBottom.setVisibility(View.GONE);
                rectangleCenter.setVisibility(View.GONE);
                rectanglePopUp.setVisibility(View.GONE);
                }
            });
        } else if ( GameSceneCode.SCENE_PAUSE.isEquals( sceneCode ) ||
                    GameSceneCode.SCENE_TITLE_HELP.isEquals( sceneCode ) ) {
            activity.runOnUiThread(new Runnable(){
                public void run(){
                	UnityPlayerActivity.hideBanner( false );
                    rectangleBottom.setVisibility(View.GONE);
                    rectangleCenter.setVisibility(View.VISIBLE);
                    rectanglePopUp.setVisibility(View.GONE);
                }
            });
        } else {
            activity.runOnUiThread(new Runnable(){
            	
                public void run(){
                	UnityPlayerActivity.hideBanner(false);
                    rectangleBottom.setVisibility(View.GONE);
                    rectangleCenter.setVisibility(View.GONE);
                    rectanglePopUp.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Scales margins from logical units to pixels, in float division because the window fields are
     * floats. With WINDOW_WIDTH 640 and a 1080-pixel-wide display, left 40 becomes 67 pixels (67.5
     * truncated). The size check only logs a warning, so a margin sum larger than the display
     * makes layoutWidth or layoutHeight negative.
     */
    protected static RelativeLayout createRectLayoutByMargins(Activity activity, View view, int left, int top, int right, int bottom) {
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService( Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics( metrics );
        if ( top + bottom > WINDOW_HEIGHT || left + right > WINDOW_WIDTH ) {
            Log.w( TAG, "Your layout is too small, probably will show unexpectedly" );
        }
        final int leftPx = (int)( left / WINDOW_WIDTH * metrics.widthPixels );
        final int topPx = (int)( top / WINDOW_HEIGHT * metrics.heightPixels );
        final int rightPx = (int)( right / WINDOW_WIDTH * metrics.widthPixels );
        final int bottomPx = (int)( bottom / WINDOW_HEIGHT * metrics.heightPixels );
        final int layoutWidth = metrics.widthPixels - leftPx - rightPx;
        final int layoutHeight = metrics.heightPixels - topPx - bottomPx;
        
        // This local fullLayout shadows the static overlay field; it wraps the view in an inner
        // layout placed by the computed margins.
        final RelativeLayout fullLayout = new RelativeLayout( activity );
        fullLayout.setLayoutParams( new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT) );
        final RelativeLayout insideLayout = new RelativeLayout( activity );
        final RelativeLayout.LayoutParams insideLayoutParams = new RelativeLayout.LayoutParams(
                layoutWidth, layoutHeight );
        insideLayoutParams.setMargins( leftPx, topPx, rightPx, bottomPx );
        fullLayout.addView( insideLayout, insideLayoutParams );
        insideLayout.addView( view );

        return fullLayout;
    }
    
    /**
     * Converts position and size to margins, with the right margin being whatever space is left
     * after x plus width. With WINDOW_WIDTH 640, x 40 and width 560 on a 1080-pixel display, both
     * margins become 67 pixels and layoutWidth becomes 946, one more than the exact 945, because
     * each margin is truncated separately.
     */
    protected static RelativeLayout createRectLayoutBySize(Activity activity, View view, int x, int y, int width, int height) {
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        if (x + width > WINDOW_WIDTH || y + height > WINDOW_HEIGHT) {
            Log.w(TAG, "Your layout is too big, out of bounds, probably will show unexpectedly");
        }
        final int leftPx = (int)( x / WINDOW_WIDTH * metrics.widthPixels);
        final int topPx = (int)( y / WINDOW_HEIGHT * metrics.heightPixels);
        final int rightPx = (int)( (WINDOW_WIDTH - width - x) / WINDOW_WIDTH * metrics.widthPixels);
        final int bottomPx = (int)( (WINDOW_HEIGHT - height - y) / WINDOW_HEIGHT * metrics.heightPixels);
        final int layoutWidth = metrics.widthPixels - leftPx - rightPx;
        final int layoutHeight = metrics.heightPixels - topPx - bottomPx;
        
        final RelativeLayout fullLayout = new RelativeLayout( activity );
        fullLayout.setLayoutParams( new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT) );
        final RelativeLayout insideLayout = new RelativeLayout( activity );
        final RelativeLayout.LayoutParams insideLayoutParams = new RelativeLayout.LayoutParams(
                layoutWidth, layoutHeight );
        insideLayoutParams.setMargins( leftPx, topPx, rightPx, bottomPx );
        fullLayout.addView( insideLayout, insideLayoutParams );
        insideLayout.addView( view );

        return fullLayout;
    }

    /**
     * Drops the alpha byte and formats the rest as six hex digits: 0xFF336699 gives "#336699".
     */
    private static String colorToHex(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }
    
    /**
     * Calls CheckSplSpfJson.doOnCreate on every build, then places the container at a scaled top
     * margin, full width with its content centred horizontally. The ad view comes from
     * AdGenerationHelper when the device language is ja and from GoogleMobileHelper otherwise.
     */
    protected static RelativeLayout getDynamicRectangleAd(final Activity activity,int adPosition) {
    	CheckSplSpfJson.doOnCreate ( activity );

        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        final int heightPX = (int) (adPosition / WINDOW_HEIGHT * metrics.heightPixels);

        final RelativeLayout adDialog = new RelativeLayout( activity );
        final RelativeLayout.LayoutParams adDialogParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        adDialogParams.topMargin=heightPX;
        adDialog.setGravity( Gravity.CENTER_HORIZONTAL );
        adDialog.setLayoutParams( adDialogParams );
        
        if ( isJapaneseLanguage(activity)) {
        	adDialog.addView(AdGenerationHelper.getAdRectangleView(activity));
        	
        } else {
        	adDialog.addView(GoogleMobileHelper.getAdRectangleView(activity));
        }
        return adDialog;
    }

    /**
     * Positioned by alignment to the parent bottom with a fixed 10-pixel bottom margin rather than
     * by scaling, so its place does not depend on the logical window size.
     */
    protected static RelativeLayout getDynamicRectangleEndAd(final Activity activity,int adPosition) {
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        final RelativeLayout adDialog = new RelativeLayout( activity );
        final RelativeLayout.LayoutParams adDialogParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        adDialogParams.bottomMargin=10;
        adDialogParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
        adDialog.setGravity( Gravity.CENTER_HORIZONTAL );
        adDialog.setLayoutParams( adDialogParams );
        
        if ( isJapaneseLanguage(activity)) {
        	adDialog.addView(AdGenerationHelper.getAdRectangleEndView(activity));
        	
        } else {
           
        	adDialog.addView(GoogleMobileHelper.getAdRectangleEndView(activity));
        }
        return adDialog;
    }
    
    /**
     * Same placement as getDynamicRectangleAd, including the CheckSplSpfJson.doOnCreate call, but
     * with the popup view of the chosen provider.
     */
    protected static RelativeLayout getDynamicRectanglePopupAd(final Activity activity,int adPosition) {
    	CheckSplSpfJson.doOnCreate ( activity );

        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        final int heightPX = (int) (adPosition / WINDOW_HEIGHT * metrics.heightPixels);

        final RelativeLayout adDialog = new RelativeLayout( activity );
        final RelativeLayout.LayoutParams adDialogParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        adDialogParams.topMargin=heightPX;
        adDialog.setGravity( Gravity.CENTER_HORIZONTAL );
        adDialog.setLayoutParams( adDialogParams );
        
        if ( isJapaneseLanguage(activity)) {
        	adDialog.addView(AdGenerationHelper.getAdRectanglePopupView(activity));
        	
        } else {
        	adDialog.addView(GoogleMobileHelper.getAdRectanglePopupView(activity));
        }
        return adDialog;
    }
    
    /**
     * True only when an active network exists and is Wi-Fi or mobile; no active network, or any
     * other type, gives false.
     */
    private static boolean isOnline(Activity activity) {
	    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null) {
		    int netType = netInfo.getType();
		    if(netType == ConnectivityManager.TYPE_WIFI || netType == ConnectivityManager.TYPE_MOBILE){
			    Log.d("myTag", "NetworkInfo:" + netInfo.getTypeName());
			    return true;
		    } else {
			    return false;
		    }
	    }
	    return false;
    }

	/**
	 * Same rule as the other isJapaneseLanguage copies: true only for language code ja, in any
	 * country.
	 */
	public static boolean isJapaneseLanguage(Activity activity) {
		Locale locale = activity.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.equals("ja")) {
			Log.d(TAG, "日本語");
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Does nothing; AdvertisingManager forwards focus changes here.
	 */
	public static void doOnWindowFocusChanged(Activity activity, boolean hasFocus) {
	}
	
}
