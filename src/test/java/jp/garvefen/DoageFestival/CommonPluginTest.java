/*
 * Calls CommonPlugin the way the game's Unity scripts do, against a UnityPlayerActivity run by
 * Robolectric. It checks the results through view visibility, started intents, dialogs, the
 * vibrator shadow and log lines read back per tag. The areas covered are ad layout per scene,
 * optional and reward ads, leaderboards with sign-in, analytics events, vibration, the review
 * dialog and sharing. Each test first creates the activity it then inspects.
 */
package jp.garvefen.DoageFestival;

import static android.os.Looper.getMainLooper;
import static jp.garvefen.DoageFestival.TestSupport.idle;
import static jp.garvefen.DoageFestival.TestSupport.launch;
import static jp.garvefen.DoageFestival.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

/** CommonPlugin called as the game's Unity scripts call it. */
@RunWith(RobolectricTestRunner.class)
public class CommonPluginTest {

    /** Visibility of the centre, bottom and popup rectangles and of the banner, 1 for visible. */
    private static String shown(UnityPlayerActivity activity) {
        // The list holds the three rectangles from TestSupport.rectangles and then the decor
        // view's last child, so the result has four digits. For example, "0101" means the bottom
        // rectangle and the banner are visible.
        List<View> views = new ArrayList<>(TestSupport.rectangles(activity));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        views.add(decor.getChildAt(decor.getChildCount() - 1));
        StringBuilder shown = new StringBuilder();
        for (View view : views) shown.append(view.getVisibility() == View.VISIBLE ? 1 : 0);
        return shown.toString();
    }

    private static List<String> unityMessages() {
        // Keeps only messages sent to Unity, in the order they were sent.
        return logs("UnityPlayer").stream().filter(m -> m.startsWith("UnitySendMessage")).toList();
    }

    @Test
    public void updateAdSwitchesRectanglesAndBannerPerScene() {
        UnityPlayerActivity activity = launch().get();
        CommonPlugin plugin = new CommonPlugin();
        // The banner must already exist right after launch, as the decor view's child at index 2.
        assertTrue(((ViewGroup) activity.getWindow().getDecorView()).getChildAt(2) instanceof MoPubView);

        // Each scene is entered from scene 2, so expected[i] shows what scenes[i] shows from that
        // state. Scene 2 shows only the bottom rectangle, and 10000 and 1000 show the centre
        // rectangle and the banner. Every other scene, the unknown 12345 among them, shows only
        // the banner.
        String[] expected = {"0100", "1001", "1001", "0001", "0001", "0001", "0001", "0001"};
        int[] scenes = {2, 10000, 1000, 0, 3, 4, 1, 12345};
        for (int i = 0; i < scenes.length; i++) {
            plugin.updateAd(2);
            plugin.updateAd(scenes[i]);
            assertEquals("scene " + scenes[i], expected[i], shown(activity));
        }
        // Across these sixteen updateAd calls, the Tenjin event named DoageFestival is expected
        // exactly three times.
        assertEquals(3, logs("TenjinSDK").stream().filter("eventWithName DoageFestival"::equals).count());

        plugin.showPopupRect();
        // The popup hides the other rectangles while the banner stays. Hiding it brings back the
        // bottom rectangle, not the banner-only state of scene 12345.
        assertEquals("0011", shown(activity));
        plugin.hidePopupRect();
        assertEquals("0101", shown(activity));
    }

    @Test
    public void optionalAdShowsOnlyOnceLoadedThenLoadsTheNext() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // This runs only tasks already due, without advancing the clock, so the first
        // showOptionalAd still sends nothing to Unity.
        shadowOf(getMainLooper()).idle();
        CommonPlugin plugin = new CommonPlugin();

        plugin.showOptionalAd(1);
        shadowOf(getMainLooper()).idle();
        assertTrue(unityMessages().isEmpty());

        idle();
        plugin.showOptionalAd(1);
        idle();
        // Showing the loaded ad sends DisableSplashAds, followed by EnableSplashAds.
        assertEquals(List.of("UnitySendMessage NativeManager.DisableSplashAds()", "UnitySendMessage NativeManager.EnableSplashAds()"), unityMessages());
        // The splash frequency logged at start is 3.
        assertTrue(logs("SplashAdManager").contains("adSplashFrequency:3"));
        plugin.showOptionalAdRank();
        idle();
        // The ranked optional ad adds two more messages, four in all. Interstitials are loaded
        // three times: once at first, then once after each showing.
        assertEquals(4, unityMessages().size());
        assertEquals(3, logs("MoPubInterstitial").stream().filter(m -> m.startsWith("load")).count());
    }

    @Test
    public void rewardVideoPlaysWhenLoadedAndAnswersFalseWithoutOne() {
        launch();
        CommonPlugin plugin = new CommonPlugin();
        // A video is ready right after launch, so playback answers true, and after posted work
        // runs another video is ready.
        assertTrue(CommonPlugin.isCanShowVideo());
        plugin.showRewardVideo();
        idle();
        assertEquals(List.of("UnitySendMessage NativeManager.FinishedPlayingMovieAd(true)"), unityMessages());
        idle();
        assertTrue(CommonPlugin.isCanShowVideo());

        // A second activity, offline, makes the check false. showRewardVideo then answers false at
        // once, with no looper run, as the second message.
        UnityPlayerActivity offline = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        TestSupport.setNetwork(offline, -1);
        idle();
        plugin = new CommonPlugin();
        assertFalse(CommonPlugin.isCanShowVideo());
        plugin.showRewardVideo();
        assertEquals("UnitySendMessage NativeManager.FinishedPlayingMovieAd(false)", unityMessages().get(1));
    }

    @Test
    public void leaderboardsNeedSignInThenTakeScoresAndRank() {
        UnityPlayerActivity activity = launch().get();
        ShadowActivity shadow = shadowOf(activity);
        CommonPlugin plugin = new CommonPlugin();

        // A score sent before sign-in is dropped and only logged.
        plugin.reportScore("0", 100);
        assertTrue(logs("GooglePlayServices").contains("pushAcomplishements: not signed in"));
        plugin.showLeaderBoard(0);
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        // Handing back RESULT_OK for the sign-in request completes sign-in once posted work has
        // run.
        shadow.receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("authAccount", "player@example.com"));
        idle();

        plugin.reportScore("0", 300);
        // The String category is parsed as a number, so "0" and 0 reach the same board. The log
        // shows the best kept at 300 when 200 comes later.
        plugin.reportScore(0, 200);
        plugin.reportScore("1", 50);
        assertEquals(List.of("submitScore placeholder-leaderboard-world 300 best 300", "submitScore placeholder-leaderboard-world 200 best 300",
                "submitScore placeholder-leaderboard-1 50 best 50"), logs("LeaderboardsClient"));
        // A category that is not a number fails with NumberFormatException.
        assertThrows(NumberFormatException.class, () -> plugin.reportScore("world", 1));

        plugin.showLeaderBoard(0);
        idle();
        // Once signed in, showLeaderBoard opens the world board instead of the sign-in screen.
        assertEquals("placeholder-leaderboard-world", shadow.getNextStartedActivityForResult().intent.getStringExtra("leaderboardId"));
        plugin.getUserRanking();
        idle();
        // The rank comes back to Unity as a single message, rank 1.
        assertEquals(List.of("UnitySendMessage NativeManager.FinishedGettingUserRanking(1)"), unityMessages());
    }

    @Test
    public void retentionAndSessionCountsSendTheirEventsOnly() {
        launch();
        CommonPlugin plugin = new CommonPlugin();
        // Each count from 0 to 31 is sent once, so the expected list shows which counts produce
        // events: retention days 1 to 7, 14 and 30, and session counts 1 to 5, 10 and 20.
        for (int count = 0; count <= 31; count++) plugin.reportRetentionCount(count);
        for (int count = 0; count <= 31; count++) plugin.reportSessionPlayCount(count);

        // The DoageFestival event is filtered out so that only retention and ending events remain.
        List<String> events = logs("TenjinSDK").stream().filter(m -> m.startsWith("eventWithName") && !m.endsWith("DoageFestival")).toList();
        assertEquals(List.of("Retention_1d", "Retention_2d", "Retention_3d", "Retention_4d", "Retention_5d", "Retention_6d", "Retention_7d",
                "Retention_14d", "Retention_30d", "Ending_1", "Ending_2", "Ending_3", "Ending_4", "Ending_5", "Ending_10", "Ending_20"),
                events.stream().map(m -> m.substring("eventWithName ".length())).toList());
    }

    @Test
    public void vibratesLightAndSuperLight() {
        ShadowVibrator vibrator = shadowOf((Vibrator) launch().get().getSystemService(Context.VIBRATOR_SERVICE));
        CommonPlugin plugin = new CommonPlugin();
        plugin.vibrateLight();
        // The shadow reports the last duration requested: 35 ms for light, then 20 ms for
        // super-light.
        assertEquals(35, vibrator.getMilliseconds());
        plugin.vibrateSuperLight();
        assertEquals(20, vibrator.getMilliseconds());
    }

    @Test
    public void reviewPopupYesOpensTheStorePage() {
        UnityPlayerActivity activity = launch().get();
        new CommonPlugin().showReviewPopup();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The store URI carries the app's package name.
        assertEquals(Uri.parse("market://details?id=jp.garvefen.DoageFestival"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void sharingAndWebStartTheirIntents() {
        UnityPlayerActivity activity = launch().get();
        CommonPlugin plugin = new CommonPlugin();

        plugin.launchTwitterWithMessage("Score 120!");
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // The tweet goes through a VIEW intent whose text parameter decodes back to the message.
        assertEquals("Score 120!", tweet.getData().getQueryParameter("text"));

        plugin.launchTwitterWithImage("With image", "/sdcard/shot.png");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("With image", share.getStringExtra(Intent.EXTRA_TEXT));
        // The image path comes back unchanged from the file URI in EXTRA_STREAM.
        assertEquals("/sdcard/shot.png", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        plugin.showCommonWebJPN();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
