package jp.garvefen.DoageFestival;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Launches the app as Android does and reads what the stand-ins logged. */
public class TestSupport {

    /**
     * setup() takes the activity through create, start, post-create, resume and visible. The idle
     * afterwards lets callbacks posted during that start-up run before the test inspects anything.
     */
    public static ActivityController<UnityPlayerActivity> launch() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs the main looper through the stand-ins' 100 ms ad latency. */
    public static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages come back in logging order, so tests can slice the list by index around an
        // action.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** type -1: no active network. */
    public static void setNetwork(Context context, int type) {
        // A non-negative type becomes a connected, available network of that type with subtype 0.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The three rectangles' frames (centre, bottom, popup), in the order SceneManager adds them. */
    public static List<View> rectangles(UnityPlayerActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "advertisingLayout", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Assumes that a view carrying the description "advertisingLayout" exists; if none does,
        // get(0) throws IndexOutOfBoundsException.
        ViewGroup layout = (ViewGroup) found.get(0);
        List<View> rects = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) rects.add(layout.getChildAt(i));
        return rects;
    }
}
