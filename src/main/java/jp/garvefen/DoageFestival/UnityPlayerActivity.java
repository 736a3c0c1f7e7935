/*
 * Hosts the Unity player as the app's single full-screen activity and links it to the crash,
 * analytics, ad and Play Games services. onCreate first starts Crashlytics and Tenjin, then
 * creates, initialises and shows the Unity view, and last starts MoPub; when MoPub finishes, its
 * callback sets up the MoPub parts of AdvertisingManager and adds a banner at the bottom of the
 * decor view. The lifecycle callbacks forward to the Unity player, AdvertisingManager and
 * GooglePlayServicesManager, and input events go to the Unity player. The Back key opens an exit
 * dialog instead of finishing the activity. The banner is held in a static field so the static
 * hideBanner can reach it.
 */
package jp.garvefen.DoageFestival;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.igaworks.IgawCommon;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.UnityPlayer;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import jp.garvefen.Advertising.AdvertisingManager;
import jp.garvefen.Advertising.SceneManager;
import jp.garvefen.GameUtils.Rewards.HintHelper;
import jp.garvefen.GameUtils.Rewards.TwitterRewardHelper;
import jp.garvefen.Social.GooglePlayServices.GooglePlayServicesManager;

public class UnityPlayerActivity extends Activity
{
    /**
     * Created in onCreate; every lifecycle and input override below dereferences it.
     */
    protected UnityPlayer mUnityPlayer;
    private final static String TAG = "UnityPlayerActivity";
    /**
     * Static so hideBanner can reach it without an instance. It is null until MoPub finishes
     * initialising and showBanner runs, and again after onDestroy.
     */
    private static MoPubView bannerAd;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Crashlytics starts before the Unity player and ad SDKs are set up.
        Fabric.with(this, new Crashlytics());

        // Tenjinの設定
        IgawCommon.autoSessionTracking(this.getApplication());
        // Tenjin's key comes from the Tenjin_Id resource; onResume connects again on every return
        // to the foreground.
        TenjinSDK instance = TenjinSDK.getInstance(this, getResources().getString(R.string.Tenjin_Id));
        instance.connect();
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);


        mUnityPlayer = new UnityPlayer(this);
        // The Unity setting defaults to true, so a missing setting keeps the window full-screen.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // gles_mode defaults to 1; init must run before getView, whose view becomes the content
        // below.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, true);

        setContentView(mUnityPlayer.getView());
        mUnityPlayer.requestFocus();
        
        // The MoPub SDK is configured with the MOPUB_REWARDVIDEO ad unit. Initialisation finishes
        // later through the listener, so no banner exists when onCreate returns.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getResources().getString(R.string.MOPUB_REWARDVIDEO)).build();
        MoPub.initializeSdk(this, sdkConfiguration, initSdkListener());
        // The decor view is cast to FrameLayout, the same view showBanner later adds the banner
        // to.
        AdvertisingManager.doOnCreate(this,
                (FrameLayout)getWindow().getDecorView());
        // Passes the fixed values 320 and 480 to SceneManager.
        SceneManager.setWindowSize(this, 320.0f, 480.0f);
        GooglePlayServicesManager.doOnCreate(this);
    }
    
    /**
     * Only after MoPub reports it is ready does the listener run the MoPub-dependent setup and
     * create the banner, so bannerAd stays null until then.
     */
    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                AdvertisingManager.doOnCreateMopub();
                showBanner();
            }
        };
    }
    
    private void showBanner() {
        Log.v("MOPUBHe", "show banner...");
        // A new view each time; it replaces any earlier banner reference.
        bannerAd = new MoPubView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.MOPUB_BANNER));
        bannerAd.loadAd();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerAd.setLayoutParams(layoutParams);
        // Gravity is set after setLayoutParams, but it changes the same params object before the
        // view is added, so the banner still sits bottom-centre.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        bannerAd.setBannerAdListener(new MoPubView.BannerAdListener() {
            // バナー表示完了時に呼び出される
            public void onBannerLoaded(MoPubView banner) {
                Log.v("MOPUBHe", "Banner loaded ...");
            }
            // バナーの読み込み失敗時に呼び出される
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                Log.v("MOPUBHe", "Banner loaded failed ..." + errorCode);
            }
            // バナークリック時に呼び出される
            public void onBannerClicked(MoPubView banner) {
                Log.v(TAG, "Banner clicked ...");
            }
            // バナーオーバーレイ展開時に呼び出される
            public void onBannerExpanded(MoPubView banner) {
                Log.v("MOPUBHe", "Banner explanded ...");
            }
            // バナーオーバーレイを閉じた時に呼び出される
            public void onBannerCollapsed(MoPubView banner) {
                Log.v("MOPUBHe", "Banner collapsed ...");
            }
        });
        FrameLayout layout = (FrameLayout) getWindow().getDecorView();
        // The banner is added on top of the Unity view, as a sibling in the decor FrameLayout.
        layout.addView(bannerAd);
    }
    
    /**
     * true sets GONE and false sets VISIBLE; before the banner exists or after onDestroy the call
     * does nothing. Android views must be changed on the main thread, so callers on other threads
     * need to post this there.
     */
    public static void hideBanner(boolean flag) {
        if(bannerAd != null) {
            if(flag) {
                bannerAd.setVisibility(View.GONE);
            } else {
                bannerAd.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Returns false when that package is not installed.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // Any installed package returns true; GET_ACTIVITIES only changes what the returned
            // info holds.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override protected void onDestroy ()
    {
        // Unity is shut down first, then the managers, then the banner; super.onDestroy runs last.
        mUnityPlayer.quit();
        AdvertisingManager.doOnDestroy(this);
        GooglePlayServicesManager.doOnDestroy(this);
        // The static banner would otherwise keep this activity alive.
        if (bannerAd != null) {
            bannerAd.destroy();
            // With the field null, later hideBanner calls do nothing.
            bannerAd = null;
        }
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        // super runs first, then Unity and the ad manager pause; onResume repeats the order.
        super.onPause();
        mUnityPlayer.pause();
        AdvertisingManager.doOnPause(this);
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        AdvertisingManager.doOnResume(this);
        TenjinSDK instance = TenjinSDK.getInstance(this, getResources().getString(R.string.Tenjin_Id));
        instance.connect();
    }

    @Override protected void onStart()
    {
        super.onStart();
        AdvertisingManager.doOnStart(this);
        GooglePlayServicesManager.doOnStart(this);
    }

    @Override protected void onStop()
    {
        // The managers stop before super.onStop, the reverse of onStart's order.
        AdvertisingManager.doOnStop(this);
        GooglePlayServicesManager.doOnStop(this);
        super.onStop();
    }

    @Override public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it and not the launch intent.
        setIntent(intent);
    }

    // Show the exit dialog instead of closing
    @Override public void onBackPressed()
    {
        Log.d(TAG,"onBackPressed");
        // super.onBackPressed is not called, so Back never finishes the activity here.
        AdvertisingManager.showExitDialog(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three handlers, so each must pick out its own requestCode.
        GooglePlayServicesManager.doOnActivityResult(requestCode, resultCode, data);
        TwitterRewardHelper.onActivityResult(requestCode, resultCode, data);
        HintHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
    
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events go straight to Unity; the rest take normal dispatch, which
        // reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.d(TAG,"onKeyDown");
        // Back is consumed on key-down to show the exit dialog, but its key-up still reaches Unity
        // through onKeyUp.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            AdvertisingManager.showExitDialog(this);
            return true;
        } else {
            return mUnityPlayer.injectEvent(event);
        }
    }
    
    public boolean onTouchEvent(MotionEvent event)         { return mUnityPlayer.injectEvent(event); }
    public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    
    private String getAppName(String title) {
        Log.d(TAG,"title:"+title);
        // Returns the text between the first 「 and the following 」, so "新作「Foo」公開" gives "Foo". A
        // title with no 「 leaves one element, and strsB[1] throws ArrayIndexOutOfBoundsException.
        String[] strsB = title.split("「");

        strsB = strsB[1].split("」");
        Log.d(TAG,"strsB[0]:"+strsB[0]);
        return strsB[0];
    }
    
    private boolean checkInstalled(String checkedPackageName) {
        // Scans every installed application; a null name never matches, so it returns false.
        for (final ApplicationInfo applicationInfo : getPackageManager().getInstalledApplications(0)) {
            if (checkedPackageName != null && checkedPackageName.equals(applicationInfo.packageName)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            int type = netInfo.getType();
            // Only Wi-Fi and mobile count as online; no active network, or any other type such as
            // Ethernet, returns false.
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
                Log.d("myTag", "NetworkInfo:"+netInfo.getTypeName());
                return true;
            }
        }
        return false;
    }

    private void createRecomDialog(final String title, final String url) {
        // Builder クラスを設定
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        
        // equals(Locale.JAPAN) matches only ja_JP exactly, so Japanese under any other country
        // gets the English texts.
        if (Locale.getDefault().equals(Locale.JAPAN)) {
            // タイトルを設定
            dlg.setTitle("お知らせ");
            // メッセージを設定
            dlg.setMessage(title);
            // Positive Button
            dlg.setPositiveButton("はい",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The Flurry event name adds the name found between the brackets in
                            // title, so a title without 「 throws here before the browser opens.
                            FlurryAgent.logEvent("POPUP_TAP_YES:"+getAppName(title));
                            
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // ACTION_VIEW opens whichever app handles the URL; if none does,
                            // startActivity throws ActivityNotFoundException.
                            startActivity(intent);
                        };
                    });
            // Negative Button
            dlg.setNegativeButton("いいえ",
                    new DialogInterface.OnClickListener() {
                        // No action here; the AlertDialog dismisses itself when the button is
                        // tapped.
                        public void onClick(DialogInterface dialog, int which) {
                        };
                    });
        } else {
            // タイトルを設定
            dlg.setTitle("Hot News!");
            // メッセージを設定
            dlg.setMessage(title);
            // Positive Button
            dlg.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Same handling as the Japanese branch: a Flurry event, then the URL
                            // is opened.
                            FlurryAgent.logEvent("POPUP_TAP_YES:"+getAppName(title));

                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        };
                    });
            // Negative Button
            dlg.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        };
                    });
        }
        // 表示
        dlg.create().show();
    }

}
