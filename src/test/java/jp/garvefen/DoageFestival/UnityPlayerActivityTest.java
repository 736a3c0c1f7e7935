package jp.garvefen.DoageFestival;

import static jp.garvefen.DoageFestival.TestSupport.launch;
import static jp.garvefen.DoageFestival.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void launchSetsUnityViewBannerAndRectangles() {
        UnityPlayerActivity activity = launch().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity view must be the first child of the content frame. The MoPub banner is instead
        // counted among the decor view's own children, and exactly one is allowed.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int banners = 0;
        for (int i = 0; i < decor.getChildCount(); i++) if (decor.getChildAt(i) instanceof MoPubView) banners++;
        assertEquals(1, banners);
        List<View> rects = TestSupport.rectangles(activity);
        assertEquals(3, rects.size());
        // Each rectangle frame must wrap an AdView as its first child.
        for (View rect : rects) assertTrue(((ViewGroup) rect).getChildAt(0) instanceof AdView);
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void lifecycleReachesUnityAdsFlurryAndPlayGames() {
        ActivityController<UnityPlayerActivity> controller = launch();
        // Ad ids in the order the three rectangles are added; both pause and resume must reach
        // them in this order.
        List<String> ids = List.of("placeholder-adg-rect", "placeholder-adg-rect-end", "placeholder-adg-popup");
        controller.pause();
        // Keeps only the "pause <id>" lines and strips the six-character prefix "pause " to leave
        // bare ids.
        assertEquals(ids, logs("ADG").stream().filter(m -> m.startsWith("pause ")).map(m -> m.substring(6)).toList());
        // Remembers how many ADG lines exist, so the resume check sees only the lines that resume
        // logged. The second space-separated word of each of those lines must be the id.
        int starts = logs("ADG").size();
        controller.resume();
        assertEquals(ids, logs("ADG").subList(starts, logs("ADG").size()).stream().map(m -> m.split(" ")[1]).toList());
        controller.pause().stop().destroy();

        // Unity must be started with gles_mode=1 and be told of resume, pause and quit; the order
        // is not checked here.
        assertTrue(logs("UnityPlayer").containsAll(List.of("init gles_mode=1", "resume", "pause", "quit")));
        // Must match exactly, so any extra or missing callback fails. The doubled resume and pause
        // come from the explicit resume after the first pause.
        assertEquals(List.of("doOnCreate()", "doOnStart()", "doOnResume()", "doOnPause()", "doOnResume()", "doOnPause()", "doOnStop()", "doOnDestroy()"), logs("AdvertisingManager"));
        // Only the first three Flurry lines are compared; anything logged after doOnStop is not
        // checked.
        assertEquals(List.of("doOnCreate()", "doOnStart()", "doOnStop()"), logs("FlurryHelper").subList(0, 3));
        // The first sign-in call made at launch must be a silent one.
        assertTrue(logs("GoogleSignInClient").get(0).startsWith("silentSignIn"));
        assertTrue(logs("GooglePlayServices").containsAll(List.of("doOnStop()", "doOnDestroy()")));
    }

    @Test
    public void backShowsExitDialogWhereYesFinishesAndNoStays() {
        UnityPlayerActivity activity = launch().get();

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Under the default locale the title is the English one; the ja-rJP test below checks the
        // Japanese title.
        assertEquals("Exit Application", shadowOf(dialog).getTitle().toString());
        // Pressing the negative button and idling must leave the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(activity.isFinishing());

        // Back sent through onKeyDown must be consumed (true) and bring up the dialog again.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
        // Neither back press may have been injected into Unity.
        assertFalse(injected().contains(true));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void exitDialogIsJapaneseUnderJapan() {
        launch().get().onBackPressed();
        assertEquals("終了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void inputAndWindowChangesReachUnity() {
        UnityPlayerActivity activity = launch().get();
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);

        activity.onTouchEvent(touch);
        activity.onGenericMotionEvent(touch);
        activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // Touch, generic motion, key down and key up each inject one event, giving four true
        // entries.
        assertEquals(4, Collections.frequency(injected(), true));
        // ACTION_MULTIPLE goes straight to Unity, without onKeyDown
        int keyDowns = logs("UnityPlayerActivity").size();
        // The String constructor of KeyEvent builds an ACTION_MULTIPLE event carrying "ab", and
        // dispatchKeyEvent must report it handled.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        assertEquals(5, Collections.frequency(injected(), true));
        assertEquals(keyDowns, logs("UnityPlayerActivity").size());

        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(config);
        activity.onWindowFocusChanged(false);
        // The orientation reaches Unity as its int value; ORIENTATION_LANDSCAPE is 2.
        assertTrue(logs("UnityPlayer").containsAll(List.of("configurationChanged 2", "windowFocusChanged false")));
    }

    private static List<Boolean> injected() {
        // Gives one entry per Unity log line, true where the line is an injected event, so
        // counting the trues counts injections.
        return logs("UnityPlayer").stream().map(m -> m.startsWith("injectEvent")).toList();
    }

    @Test
    public void isOnlineOnlyOnWifiOrMobile() {
        UnityPlayerActivity activity = launch().get();

        TestSupport.setNetwork(activity, ConnectivityManager.TYPE_WIFI);
        assertTrue(activity.isOnline());
        TestSupport.setNetwork(activity, ConnectivityManager.TYPE_MOBILE);
        assertTrue(activity.isOnline());
        // Ethernet is connected yet must read as offline, so only the Wi-Fi and mobile types count
        // as online.
        TestSupport.setNetwork(activity, ConnectivityManager.TYPE_ETHERNET);
        assertFalse(activity.isOnline());
        // -1 clears the active network, which must also read as offline.
        TestSupport.setNetwork(activity, -1);
        assertFalse(activity.isOnline());
    }
}
