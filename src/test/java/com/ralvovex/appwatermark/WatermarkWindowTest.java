/*
 * Checks that WatermarkWindow reports a Unity player's surface size, its four insets and its
 * pixels per dp once per change, and stops reporting after stop(). UnityEngine starts the player
 * Activity, and UnityEngine.idle() runs pending main-thread work, so reports show up only after
 * idle. observe() records each report as a list, and stop() runs after every test so no observer
 * is left behind.
 */
package com.ralvovex.appwatermark;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Insets;
import android.view.RoundedCorner;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;

import hosts.UnityEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatermarkWindowTest {
    /**
     * Each report is [width, height, left, top, right, bottom, pixelsPerDp].
     */
    private final List<List<Float>> reports = new ArrayList<>();

    @After
    public void stop() {
        WatermarkWindow.stop();
        // Idling after stop lets any queued work settle before the next test.
        UnityEngine.idle();
    }

    private void observe() {
        WatermarkWindow.observe((width, height, left, top, right, bottom, pixelsPerDp) ->
                reports.add(Arrays.asList(width, height, left, top, right, bottom, pixelsPerDp)));
        // The first report is made only once the queued main-thread work runs.
        UnityEngine.idle();
    }

    @Test
    public void reportsTheSurfaceAndItsInsetsOncePerChange() {
        UnityEngine.PlayerActivity activity = UnityEngine.start();
        // The player draws edge to edge, under the bars, its surface letterboxed by 30 and 20.
        activity.getWindow().setDecorFitsSystemWindows(false);
        SurfaceView surface = activity.getUnityPlayerConnection().getSurfaceView();
        FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) surface.getLayoutParams();
        margins.setMargins(0, 30, 0, 20);
        UnityEngine.applyInsets(activity, new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48))
                .setVisible(WindowInsets.Type.systemBars(), true)
                .setRoundedCorner(RoundedCorner.POSITION_TOP_LEFT,
                        new RoundedCorner(RoundedCorner.POSITION_TOP_LEFT, 100, 100, 100))
                .setRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT,
                        new RoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT, 40, 280, 430))
                .build());
        observe();
        // Left and top: the corner's center less the surface's offset; right: to the corner's
        // center; bottom: the part of the navigation bar over the surface, deeper than the corner.
        assertEquals(Arrays.asList(Arrays.asList(320f, 420f, 100f, 70f, 40f, 28f, 1f)), reports);

        surface.requestLayout();
        UnityEngine.idle();
        // A layout pass that changes nothing adds no report.
        assertEquals(1, reports.size());
        surface.getHolder().setFixedSize(640, 840);
        UnityEngine.idle();
        // A 640 x 840 buffer on the same 320 x 420 view gives 2 pixels per dp, while the other
        // values stay the same.
        assertEquals(Arrays.asList(320f, 420f, 100f, 70f, 40f, 28f, 2f), reports.get(1));

        WatermarkWindow.stop();
        UnityEngine.idle();
        surface.getHolder().setFixedSize(320, 420);
        UnityEngine.idle();
        // After stop, a size change adds no report.
        assertEquals(2, reports.size());
    }

    @Test
    public void observesNothingWithoutAUnityPlayer() {
        SurfaceView surface = UnityEngine.start().getUnityPlayerConnection().getSurfaceView();
        // Once the current Activity is a plain Activity and not the player, observe finds no
        // surface and reports nothing.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        observe();
        surface.getHolder().setFixedSize(640, 840);
        UnityEngine.idle();
        assertEquals(0, reports.size());
    }
}
