// Stand-in for the Unity engine's player view: no engine runs; it logs what the activity and the
// game's Java side hand it.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    public static Activity currentActivity;
    private final Bundle settings = new Bundle();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setFocusable(true);
        Log.d(TAG, "created for " + activity.getClass().getSimpleName());
    }

    public Bundle getSettings() {
        return settings;
    }

    public void init(int glesMode, boolean trueColor8888) {
        Log.d(TAG, "init gles_mode=" + glesMode);
    }

    public View getView() {
        return this;
    }

    /**
     * This quit only logs, while Unity's player shuts the engine down.
     */
    public void quit() {
        Log.d(TAG, "quit");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }

    /** What the game's object would receive. */
    public static void UnitySendMessage(String object, String method, String message) {
        // This only logs; in Unity the call runs the named method on the named GameObject with the
        // message.
        Log.d(TAG, "UnitySendMessage " + object + "." + method + "(" + message + ")");
    }
}
