/*
 * Checks what SystemDisplayShape.read reports for the Unity surface once the window insets carry
 * rounded corners and a display cutout, and when isFullScreen holds. In these cases the first
 * request for a size answers null and a repeat of the same size answers the shape, so each test
 * calls read twice before checking the array. The array opens with a 14-float header holding the
 * surface width and height and then three floats per corner, and any cutout follows as groups of
 * three.
 */
package com.ralvovex.displayscaling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.RoundedCorner;
import android.view.SurfaceView;
import android.view.WindowInsets;

import hosts.UnityEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SystemDisplayShapeTest {
    @Test
    public void answersTheSurfaceShapeForTheRequestedRenderSize() {
        UnityEngine.PlayerActivity activity = UnityEngine.start();
        // The top-left corner has radius 100 centred at (100, 100) and the bottom-right has radius
        // 40 centred at (280, 430); the cutout is on the left edge, 30 px wide, spanning y 200 to
        // 260 in window coordinates.
        UnityEngine.applyInsets(activity, new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0))
                .setRoundedCorner(RoundedCorner.POSITION_TOP_LEFT,
                        new RoundedCorner(RoundedCorner.POSITION_TOP_LEFT, 100, 100, 100))
                .setRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT,
                        new RoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT, 40, 280, 430))
                .setDisplayCutout(new DisplayCutout(Insets.of(30, 0, 0, 0),
                        new Rect(0, 200, 30, 260), null, null, null))
                .build());
        SurfaceView surface = activity.getUnityPlayerConnection().getSurfaceView();
        int[] location = new int[2];
        surface.getLocationInWindow(location);
        // Window y of the surface, subtracted from every y the shape reports; with a top of 24 the
        // top-left centre would read 76.
        int top = location[1];
        // Corner centers and the cutout come relative to the surface, below the bars at top.

        assertNull(SystemDisplayShape.read(640, 360));
        float[] shape = SystemDisplayShape.read(640, 360);
        // Corners follow the platform's position order (top-left, top-right, bottom-right,
        // bottom-left), each as radius, x, y, with zeros for the two corners the insets leave
        // unset.
        assertArrayEquals(new float[]{surface.getWidth(), surface.getHeight(),
                100, 100, 100 - top, 0, 0, 0, 40, 280, 430 - top, 0, 0, 0},
                Arrays.copyOf(shape, 14), 0);
        assertTrue(shape.length > 14);
        // The second and third float of each cutout triple must land inside the cutout rectangle
        // shifted up by top; the loop assumes the tail is a whole number of triples.
        for (int index = 14; index < shape.length; index += 3) {
            assertTrue(shape[index + 1] >= 0 && shape[index + 1] <= 30);
            assertTrue(shape[index + 2] >= 200 - top && shape[index + 2] <= 260 - top);
        }

        // A different render size answers null again.
        assertNull(SystemDisplayShape.read(1280, 720));
    }

    @Test
    public void answersTheHeaderAloneWithoutACutoutAndIsNotFullScreenInMultiWindow() {
        UnityEngine.PlayerActivity activity = UnityEngine.start();
        SurfaceView surface = activity.getUnityPlayerConnection().getSurfaceView();
        SystemDisplayShape.read(640, 360);
        float[] shape = SystemDisplayShape.read(640, 360);
        // The default insets have no cutout, so only the header comes back.
        assertEquals(14, shape.length);
        assertEquals(surface.getHeight(), shape[1], 0);
        assertTrue(SystemDisplayShape.isFullScreen());

        shadowOf(activity).setInMultiWindowMode(true);
        assertFalse(SystemDisplayShape.isFullScreen());
    }
}
