/*
 * Drives the Twitter share flows end to end against a local Twitter API server that Twitter4J is
 * pointed at. The game's native callbacks are replaced by Robolectric shadows that record into
 * nativeCalls. A test calls a helper, then plays out the OAuth login activity the helper started
 * by feeding its WebView the callback URL and passing the result back. It then confirms the result
 * dialog and checks the server's stored statuses and media, the listener's booleans and the native
 * calls.
 */
package jp.garvefen.GameUtils.Rewards;

import static jp.garvefen.DoageFestival.TestSupport.idle;
import static jp.garvefen.DoageFestival.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.twitter.api.TwitterApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.garvefen.DoageFestival.UnityPlayerActivity;
import jp.garvefen.Social.ShareUtils;
import jp.garvefen.Social.TwitterOAuthLogInActivity;

/** Share-for-reward and share-for-hint as the game's native side calls them, against the Twitter stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "jp.garvefen.GameUtils.Rewards",
        shadows = {TwitterRewardTest.NativeHint.class, TwitterRewardTest.NativeReward.class, TwitterRewardTest.NativeRewardHelper.class})
public class TwitterRewardTest {
    /** What the game's native side received. */
    static final List<String> nativeCalls = new ArrayList<>();

    // The shadow takes effect because this package is instrumented in @Config; the call is
    // recorded instead of reaching the native side.
    @Implements(HintHelper.class)
    public static class NativeHint {
        @Implementation
        protected static void hintNormCompleted(boolean state) {
            nativeCalls.add("hintNormCompleted " + state);
        }
    }

    // TwitterReward and TwitterRewardHelper record under different prefixes, so a test can tell
    // which entry point delivered each result.
    @Implements(TwitterReward.class)
    public static class NativeReward {
        @Implementation
        protected static void tweetCompleted(boolean success) {
            nativeCalls.add("TwitterReward.tweetCompleted " + success);
        }
    }

    @Implements(TwitterRewardHelper.class)
    public static class NativeRewardHelper {
        @Implementation
        protected static void tweetCompleted(boolean success) {
            nativeCalls.add("TwitterRewardHelper.tweetCompleted " + success);
        }
    }

    private TwitterApiServer twitter;
    private UnityPlayerActivity activity;
    private final List<Boolean> tweeted = new ArrayList<>();
    // Each listener call appends its success flag, so tweeted holds the results in call order.
    private final TwitterRewardHelper.TwitterRewardListener listener = tweeted::add;

    @Before
    public void start() throws Exception {
        twitter = new TwitterApiServer();
        // Points Twitter4J at this local server. stop() in @After shuts the server down, and some
        // tests stop it early so that later requests fail.
        twitter.useForTwitter4j();
        nativeCalls.clear();
        // nativeCalls and both tweet_hlp fields are static, so they are reset before each test to
        // keep one test's state out of the next.
        TwitterRewardHelper.tweet_hlp = null;
        HintHelper.tweet_hlp = null;
        activity = launch().get();
    }

    @After
    public void stop() {
        twitter.stop();
    }

    /** Runs the login screen that the helper started, with the callback it gets, and hands its result to the game's activity. */
    private int logIn(String callback) {
        // Takes the latest activity started for result, which must be the login screen carrying an
        // authorize URL with a request token from the local server.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(started.intent.getStringExtra("URL").matches("http://127\\.0\\.0\\.1:\\d+/oauth/authorize\\?oauth_token=request\\d+"));
        // The login activity is built from the same intent, so it sees the URL extra.
        TwitterOAuthLogInActivity login = Robolectric.buildActivity(TwitterOAuthLogInActivity.class, started.intent).setup().get();
        WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        // Handing the callback URL to the WebViewClient plays the part of Twitter's redirect after
        // login. The URL must be intercepted (true), and the screen must finish.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
        assertTrue(login.isFinishing());
        // Delivers the login's result code and data to the game's activity, as Android does when
        // the started activity returns.
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return shadowOf(login).getResultCode();
    }

    private static void pressOk(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        // Confirms the dialog and idles, so callbacks posted after the click run before the caller
        // asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void firstTweetLogsInThenLoginIsKeptUntilTheServerFails() throws Exception {
        // Seven known bytes let the test check the uploaded media's stored value.
        File picture = File.createTempFile("shot", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4, 5, 6, 7});

        TwitterRewardHelper.launchTwitter(activity, "I cleared stage 3!", picture.getPath(), listener);
        // oauth_verifier in the callback approves the login, giving RESULT_OK.
        assertEquals(Activity.RESULT_OK, logIn("doagefestival://twitter_callback?oauth_token=request1&oauth_verifier=v123"));
        pressOk("Tweet完了");
        // The posted status is the message built by ShareUtils from the text, not the raw text.
        assertEquals(ShareUtils.getTweetMessage(activity, "I cleared stage 3!"), twitter.statuses.get(0).get("status"));
        // The status's media_ids is parsed as a media id, and that id's entry must equal 7, the
        // byte count written above.
        assertEquals(7, (int) twitter.media.get(Long.parseLong(twitter.statuses.get(0).get("media_ids"))));

        TwitterRewardHelper.launchTwitter(activity, "Again!", null, listener);
        // No login screen is started the second time, so the login from the first tweet was kept.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        pressOk("Tweet完了");
        assertEquals(2, twitter.statuses.size());
        // A null picture path posts the status with no media.
        assertNull(twitter.statuses.get(1).get("media_ids"));

        // Stopping the server makes the next tweet fail, so the listener's third result is false.
        twitter.stop();
        TwitterRewardHelper.launchTwitter(activity, "Server down", null, listener);
        pressOk("Tweet失敗");
        assertEquals(List.of(true, true, false), tweeted);
    }

    @Test
    public void deniedLoginCancelsAndReportsFalse() {
        TwitterRewardHelper.launchTwitter(activity, "Share me", null, listener);
        // A denied callback cancels the login with RESULT_CANCELED, and nothing is posted.
        assertEquals(Activity.RESULT_CANCELED, logIn("doagefestival://twitter_callback?denied=request1"));
        pressOk("Tweet失敗");
        assertEquals(List.of(false), tweeted);
        assertTrue(twitter.statuses.isEmpty());
    }

    @Test
    public void nativeSideGetsTheTweetResult() {
        // Each entry point reports to its own native method. The second call needs no logIn,
        // because the login from the first is reused.
        TwitterReward.launchTwitter(activity, "Native tweet");
        logIn("doagefestival://twitter_callback?oauth_verifier=v1");
        pressOk("Tweet完了");
        TwitterRewardHelper.launchTwitter(activity, "Helper tweet");
        pressOk("Tweet完了");
        assertEquals(List.of("TwitterReward.tweetCompleted true", "TwitterRewardHelper.tweetCompleted true"), nativeCalls);
    }

    @Test
    public void hintIsSharedDeclinedOrFailed() {
        // Item 0 of the hint dialog shares the hint; item 1 declines it.
        HintHelper.showHintAlert(activity, null, 7);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        logIn("doagefestival://twitter_callback?oauth_verifier=v1");
        pressOk("ヒントを獲得");
        // The status must name the stage passed in, 7.
        assertTrue(twitter.statuses.get(0).get("status").contains("「DoageFestival ステージ7」"));

        HintHelper.showHintAlert(activity, null, 8);
        // Declining reports false with no tweet and no dialog to confirm.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // With the server down, sharing for hint 9 fails and reports false after its failure
        // dialog.
        twitter.stop();
        HintHelper.showHintAlert(activity, null, 9);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pressOk("ヒントの獲得に失敗");
        assertEquals(List.of("hintNormCompleted true", "hintNormCompleted false", "hintNormCompleted false"), nativeCalls);
    }
}
