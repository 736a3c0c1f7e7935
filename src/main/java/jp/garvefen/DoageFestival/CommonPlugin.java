/*
 * Gives callers one set of instance methods that each log and hand off to a helper: sharing and
 * review dialogs, Flurry events, Google Play Games scores, ad scenes, splash, video and popup ads,
 * vibration, and Tenjin events. The constructor stores UnityPlayer.currentActivity in a static
 * field, and every method that needs an Activity reads that field. A CommonPlugin must therefore
 * be constructed before any of those methods, including the static isCanShowVideo, is called.
 * Several methods have empty bodies and do nothing.
 */
package jp.garvefen.DoageFestival;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.tenjin.android.TenjinSDK;
import com.unity3d.player.UnityPlayer;

import jp.garvefen.Advertising.Providers.FlurryHelper;
import jp.garvefen.Advertising.Providers.MovieAdsHelper;
import jp.garvefen.Advertising.SceneManager;
import jp.garvefen.Advertising.SplashAdManager;
import jp.garvefen.Social.GooglePlayServices.GooglePlayServicesManager;
import jp.garvefen.Social.RateApp;
import jp.garvefen.Social.ShareUtils;

public class CommonPlugin {
  
  private final static String TAG = "CommonPlugin";
	/**
	 * Static, so all instances share one Activity; it stays null until the first constructor runs,
	 * and each later construction overwrites it.
	 */
	private static Activity activity = null;

  	public CommonPlugin(){
  	  Log.d(TAG, "CommonPlugin");
  		// Read once here; the field changes only when another CommonPlugin is constructed.
  		activity = UnityPlayer.currentActivity;
  	}
	
	public void showCommonWebJPN(){
	    String url = "";
        Log.d(TAG,"launchUrl:"+url);
        ShareUtils.launchUrl(activity, url);
	}

  	public void showCommonWebUSA(){
      String url = "";
      Log.d(TAG,"launchUrl:"+url);
      ShareUtils.launchUrl(activity, url);
  	}

  	public void showReviewPopup() {
      Log.d(TAG,"showReviewPopup");
        RateApp.showRateDialog(activity);
  	}
	
	public void reportToFlurry(String post) {
	    Log.d(TAG,"reportToFlurry:"+post);
		FlurryHelper.reportFlurryWithEvent(post);
	}
	
	public void launchTwitterWithMessage(String message) {
	    Log.d(TAG,"launchTwitterWithMessage:"+message);
	    ShareUtils.launchTwitterWithMessage(activity, message);
	}
	
	public void launchTwitterWithImage(String message, String path) {
	    Log.d(TAG,"launchTwitterWithMessage:"+message);
      ShareUtils.launchTwitterWithImage(activity, message, path);
	}
	
	/**
	 * categoryId is only logged; the same world leaderboard is shown for every id.
	 */
	public void showLeaderBoard(int categoryId) {
	    Log.d(TAG,"showLeaderBoard:"+categoryId);
	    GooglePlayServicesManager.showWorldLeaderboard(activity);
	}
	
	/**
	 * Integer.parseInt converts the id, so "3" becomes 3, while a non-numeric or null string
	 * throws NumberFormatException before anything is reported; note the helper takes the score
	 * before the id.
	 */
	public void reportScore(String categoryId, int value) {
	    Log.d(TAG,"reportScore:"+categoryId+":"+value);
	    GooglePlayServicesManager.pushAcomplishements(activity, value, Integer.parseInt(categoryId));
	}
	
	/**
	 * Same as the String overload but without parsing or logging.
	 */
	public void reportScore(int categoryId, int value) {
      GooglePlayServicesManager.pushAcomplishements(activity, value, categoryId);
	}
	
	public void checkCanShowPopupRect(int id){
	}
	
	public void updateAd(int sceneId) {
	    Log.d(TAG, "updateAd:"+sceneId);
		SceneManager.setScene(activity, sceneId);
	}
	

    public void showOptionalAdRank() {
        Log.d(TAG,"showOptionalAdRank");
        // The listener only logs on close, so the caller gets no signal when the ad is dismissed.
        SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
            @Override
            public void onClose() {
                Log.d(TAG,"showOptionalAdRank ... onClose");
            }
        };
        SplashAdManager.showOptionalAdRank(activity, listener);
    }
    
    public void showOptionalAd(int adType) {
        Log.d(TAG,"showOptionalAd:"+adType);
        SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
            @Override
            public void onClose() {
                Log.d(TAG, "showOptionalAd ... onClose");
            }
        };
        SplashAdManager.showOptionalAd(activity, adType, listener);
    }
    
    public void showRewardVideo() {
        MovieAdsHelper.ShowMovieAds(activity);
    }

    /**
     * Static, yet it depends on the static activity, so a CommonPlugin must have been constructed
     * first.
     */
    public static boolean isCanShowVideo() {
        return MovieAdsHelper.IsCanShowMovieAds(activity);
    }
    
    public void getUserRanking() {
        GooglePlayServicesManager.getUserRanking(activity);
    }
    
    public void showPopupRect() {
        SceneManager.ShowPopupRect(activity);
    }
    
    public void hidePopupRect() {
        SceneManager.HidePopupRect(activity);
    }
    
    public void showExitAd() {
    }
    
    public void showWallAd() {
    }
    
    public void vibrateLight() {
        // Vibrator.vibrate(long) takes milliseconds, so this pulses for 35 ms.
        Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(35);
    }
    
    public void vibrateLightLong() {
    }
    
    public void vibrateSuperLight() {
        // 20 ms, shorter than vibrateLight's 35 ms.
        Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20);
    }

    public void reportRetentionCount(int count) {
        // The Tenjin instance is looked up on each call with the key stored in the Tenjin_Id
        // string resource.
        TenjinSDK tenjinSDK = TenjinSDK.getInstance(activity, activity.getResources().getString(R.string.Tenjin_Id));
        // Only days 1 to 7, 14 and 30 send an event; for example, a count of 8 or 0 falls to
        // default and nothing is reported.
        switch(count) {
            case 1:
                tenjinSDK.eventWithName("Retention_1d");
                break;
            case 2:
                tenjinSDK.eventWithName("Retention_2d");
                break;
            case 3:
                tenjinSDK.eventWithName("Retention_3d");
                break;
            case 4:
                tenjinSDK.eventWithName("Retention_4d");
                break;
            case 5:
                tenjinSDK.eventWithName("Retention_5d");
                break;
            case 6:
                tenjinSDK.eventWithName("Retention_6d");
                break;
            case 7:
                tenjinSDK.eventWithName("Retention_7d");
                break;
            case 14:
                tenjinSDK.eventWithName("Retention_14d");
                break;
            case 30:
                tenjinSDK.eventWithName("Retention_30d");
                break;
            default:
                break;
        }
    }

    public void reportSessionPlayCount(int count) {
        // Uses the same Tenjin lookup as reportRetentionCount.
        TenjinSDK tenjinSDK = TenjinSDK.getInstance(activity, activity.getResources().getString(R.string.Tenjin_Id));
        // Only counts 1 to 5, 10 and 20 send an Ending event; a count of 6 matches no case, so
        // nothing is sent.
        switch(count) {
            case 1:
                tenjinSDK.eventWithName("Ending_1");
                break;
            case 2:
                tenjinSDK.eventWithName("Ending_2");
                break;
            case 3:
                tenjinSDK.eventWithName("Ending_3");
                break;
            case 4:
                tenjinSDK.eventWithName("Ending_4");
                break;
            case 5:
                tenjinSDK.eventWithName("Ending_5");
                break;
            case 10:
                tenjinSDK.eventWithName("Ending_10");
                break;
            case 20:
                tenjinSDK.eventWithName("Ending_20");
                break;
        }
    }
}
