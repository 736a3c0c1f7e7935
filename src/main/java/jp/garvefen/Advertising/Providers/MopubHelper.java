/*
 * Manages a MoPub interstitial and a banner container for one activity. doOnCreate must run before
 * showAd, because it creates the interstitial, attaches its listener and caches the first ad.
 * showAd displays the interstitial only once one is ready. The listener reloads an ad after a
 * failure or a dismissal. It also tells the Unity NativeManager object to turn splash ads off
 * while an interstitial is on screen and back on when it closes. doOnDestroy releases the ads.
 */
package jp.garvefen.Advertising.Providers;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.unity3d.player.UnityPlayer;

import jp.garvefen.Advertising.SplashAdManager;
import jp.garvefen.DoageFestival.R;

public class MopubHelper {
    private static final String TAG = "MOPUBHelper";
    /**
     * Banner added to the container by getBannerView; while it is null the container is returned
     * empty.
     */
    private static MoPubView bannerAd;
    private static MoPubInterstitial interstitial;
    private static Activity _activity;
    /**
     * Public flag for other classes; nothing in this class changes it.
     */
    public static boolean canShowAds = false;
    public static void doOnCreate(Activity activity) {
        _activity=activity;
        Log.v(TAG,"do on create..");
        interstitial = new MoPubInterstitial(activity, activity.getResources().getString(R.string.MOPUB_INTERSTITIAL));

        // Set up listeners to handle different ad events.
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Log.v(TAG,"interstitial loaded");
            }
            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Log.v(TAG,"interstitial failed  "+errorCode);
                // Loads again after 30 s, so a later showAd can still find an ad ready.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitial.load();
                    }
                }, 30000);
            }
            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Log.v(TAG,"interstitial show");
                // Tells the Unity NativeManager object to stop its splash ads while this
                // interstitial covers the screen.
                UnityPlayer.UnitySendMessage("NativeManager","DisableSplashAds","");
            }
            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Log.v(TAG,"interstitial click");
            }
            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Log.v(TAG,"interstitial dismiss");
                // Caches the next interstitial as soon as this one closes, so a later showAd can
                // find one ready.
                interstitial.load();
                UnityPlayer.UnitySendMessage("NativeManager","EnableSplashAds","");
            }
        });

        // Set the Interstitial Ad to cache the first ad.
        interstitial.load();
    }


    public static void doOnResume(){
    }
    public static void doOnPause(){
    }
    public static void doOnStop(){

    }
    public static void doOnDestroy(){
        Log.v(TAG, "doOnDestroy()");
        // Destroys the banner and the interstitial, each only if one exists.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitial != null) {
            interstitial.destroy();
        }

    }

    /**
     * Builds a wrap-content container whose gravity puts its child at the bottom centre; the
     * caller decides where the container itself is placed.
     */
    public static LinearLayout getBannerView(Activity activity){
        Log.v(TAG, "Showing mopub Banner ...");
        LinearLayout bannerContainer = new LinearLayout(activity);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bannerContainer.setLayoutParams(containerLayoutParams);
        bannerContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        if (bannerAd != null)
        {
            Log.v(TAG,"Showing mopub Banner ...1");
            LinearLayout.LayoutParams mopubBannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerContainer.addView(bannerAd, mopubBannerLayoutParams);
        }
        return bannerContainer;
    }

    /**
     * Only logs; no banner request is made here.
     */
    public static void loadBanner() {
        Log.v(TAG, "loading banner");
    }

    /**
     * Shows the interstitial only when one is cached, and otherwise returns without doing
     * anything.
     */
    public static void showAd(Activity activity, final SplashAdManager.SplashAdListener splashAdListener){
        if(interstitial.isReady()) {
            Log.v(TAG,"Showing interstitial...");
            interstitial.show();
        }
    }


}
