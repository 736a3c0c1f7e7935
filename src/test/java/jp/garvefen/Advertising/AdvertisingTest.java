/*
 * Checks ad behaviour on UnityPlayerActivity under Robolectric. With Japanese, the rectangles use
 * AdGeneration and start again after a failed load. MoPub video and interstitial loads are retried
 * once the network returns. Outside Japanese, banners load and back presses show a dialog only in
 * some scenes. After TestSupport.setNetwork with -1 the tests expect loads to fail, and with
 * TYPE_WIFI to succeed. Log lines are read back per tag.
 */
package jp.garvefen.Advertising;

import static android.os.Looper.getMainLooper;
import static jp.garvefen.DoageFestival.TestSupport.idle;
import static jp.garvefen.DoageFestival.TestSupport.launch;
import static jp.garvefen.DoageFestival.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;
import com.socdm.d.adgeneration.ADG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import jp.garvefen.Advertising.Providers.MopubHelper;
import jp.garvefen.Advertising.Providers.MovieAdsHelper;
import jp.garvefen.DoageFestival.TestSupport;
import jp.garvefen.DoageFestival.UnityPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingTest {

    /**
     * All four managers must agree on the language, so a mismatch fails the test here rather than
     * showing later as an odd choice of ads.
     */
    private static boolean japanese(UnityPlayerActivity activity) {
        boolean japanese = SceneManager.isJapaneseLanguage(activity);
        assertEquals(japanese, BannerManager.isJapaneseLanguage(activity));
        assertEquals(japanese, SplashAdManager.isJapaneseLanguage(activity));
        assertEquals(japanese, MovieAdsHelper.isJapaneseLanguage(activity));
        return japanese;
    }

    @Test
    @Config(qualifiers = "ja")
    public void japaneseBuildsAdGenerationRectanglesThatStartAgainWhenTheyFail() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertTrue(japanese(activity));
        // Each rectangle wraps its ad, so the provider's view is the container's first child.
        for (View rect : TestSupport.rectangles(activity)) assertTrue(((ViewGroup) rect).getChildAt(0) instanceof ADG);

        TestSupport.setNetwork(activity, -1);
        idle();
        // three at creation and three at resume, each started again once after failing
        assertEquals(12, logs("ADG").stream().filter(m -> m.startsWith("start")).count());
    }

    @Test
    public void failedMoPubLoadsAreAskedAgainAfterAWait() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        TestSupport.setNetwork(activity, -1);
        // Twenty seconds offline is not enough for a retry, so each ad type has logged only one
        // line by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, logs("MoPubRewardedVideos").size());
        assertEquals(1, logs("MoPubInterstitial").size());

        TestSupport.setNetwork(activity, ConnectivityManager.TYPE_WIFI);
        // Eleven more seconds online, 31 in all, is enough for the waited retry to load a video,
        // so movie ads become showable.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(MovieAdsHelper.IsCanShowMovieAds(activity));
        SplashAdManager.showOptionalAd(activity, 1);
        idle();
        // With an ad loaded, the optional ad tells Unity to disable its own splash ads.
        assertTrue(logs("UnityPlayer").contains("UnitySendMessage NativeManager.DisableSplashAds()"));
    }

    @Test
    public void bannersAndBackPressOutsideJapanese() {
        UnityPlayerActivity activity = launch().get();
        // The activity from launch runs in a locale that must not count as Japanese.
        assertFalse(japanese(activity));

        RelativeLayout banner = BannerManager.getView(activity);
        // The MoPub banner is added only after posted work runs, so the layout is empty right
        // after getView.
        assertEquals(0, banner.getChildCount());
        idle();
        assertTrue(banner.getChildAt(0) instanceof MoPubView);
        ((MoPubView) banner.getChildAt(0)).loadAd();
        idle();
        assertEquals(1, banner.getChildCount());
        // The loaded MoPubView lives in BannerManager's layout, while MopubHelper's banner layout
        // stays empty.
        assertEquals(0, MopubHelper.getBannerView(activity).getChildCount());

        for (int scene : new int[] {0, 1, 2, 3, 4, 1000, 10000}) {
            // Resetting clears the latest dialog, so each scene's check sees only the dialog from
            // its own back press.
            ShadowAlertDialog.reset();
            SceneManager.setScene(activity, scene);
            AdvertisingManager.doOnBackPressed(activity);
            // Only scenes 1 and 2 show a dialog on back press; scenes 0, 3, 4, 1000 and 10000 show
            // none.
            assertEquals("scene " + scene, scene == 1 || scene == 2, ShadowAlertDialog.getLatestAlertDialog() != null);
        }
    }
}
