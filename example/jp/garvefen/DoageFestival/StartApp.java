/*
 * Launches UnityPlayerActivity under Robolectric with Android log output sent to standard output,
 * then drives CommonPlugin through ads, the reward video, leaderboards and analytics, and ends
 * with a back press. Nothing is asserted; two values are printed for a person to read. runLooper
 * between steps lets posted and delayed main-thread work run, so each step sees the effects of the
 * one before.
 */
package jp.garvefen.DoageFestival;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app under Robolectric (the Android host) and makes the calls that the game's Unity
 * scripts make through CommonPlugin. Run with: mvn -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static void runLooper() {
        // Advancing the paused main looper's clock by one second runs every task that falls due
        // within that second, not only those already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        // The controller is kept so the same activity can take the back press at the end.
        ActivityController<UnityPlayerActivity> app = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        runLooper();

        CommonPlugin plugin = new CommonPlugin();
        // The scene goes 0, then 10000, then 2, and each call changes which ad views are visible.
        plugin.updateAd(0);
        plugin.updateAd(10000);
        plugin.updateAd(2);
        plugin.showPopupRect();
        plugin.showOptionalAd(1);
        runLooper();
        System.out.println("isCanShowVideo: " + CommonPlugin.isCanShowVideo());
        plugin.showRewardVideo();
        runLooper();
        plugin.reportScore("0", 1200);
        plugin.showLeaderBoard(0);
        plugin.getUserRanking();
        plugin.reportRetentionCount(1);
        plugin.reportToFlurry("START_EXAMPLE");
        runLooper();

        app.get().onBackPressed();
        runLooper();
        System.out.println("exit dialog showing: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
