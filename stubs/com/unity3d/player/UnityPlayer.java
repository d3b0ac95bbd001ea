// Stand-in for the Unity engine's player (the engine cannot run here): its own frame layout
// holding the render SurfaceView, the current activity, and the messages that plug-ins send to
// scripts, kept in order for the host to read.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Each message sent to a script: {receiver, method, payload}. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<>());

    private final FrameLayout frameLayout;
    private final SurfaceView surfaceView;

    public UnityPlayer(Context context) {
        frameLayout = new FrameLayout(context);
        surfaceView = new SurfaceView(context);
        frameLayout.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static void UnitySendMessage(String receiver, String method, String payload) {
        sentMessages.add(new String[]{receiver, method, payload});
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
