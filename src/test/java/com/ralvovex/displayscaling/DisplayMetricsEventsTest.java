/*
 * Checks that DisplayMetricsEvents runs its callback once after start, again on each layout pass
 * and on each configuration change, and when SystemDisplayShape reads a new render size, and that
 * stop() ends all of this.
 */
package com.ralvovex.displayscaling;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.view.View;

import hosts.UnityEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayMetricsEventsTest {
    /**
     * A one-element array lets the lambda increment the count.
     */
    private final int[] calls = new int[1];

    @After
    public void stop() {
        DisplayMetricsEvents.stop();
    }

    @Test
    public void runsTheCallbackAtOnceAndOnEachChangeUntilStopped() {
        UnityEngine.PlayerActivity activity = UnityEngine.start();
        View decor = activity.getWindow().getDecorView();
        DisplayMetricsEvents.start(() -> calls[0]++);
        // start does not run the callback at once; the first run happens when the queued work runs
        // on idle.
        assertEquals(0, calls[0]);
        UnityEngine.idle();
        assertEquals(1, calls[0]);

        decor.requestLayout();
        UnityEngine.idle();
        assertEquals(2, calls[0]);
        activity.getApplication().onConfigurationChanged(new Configuration());
        // A configuration change runs the callback right away, with no idle needed.
        assertEquals(3, calls[0]);

        DisplayMetricsEvents.stop();
        decor.requestLayout();
        UnityEngine.idle();
        activity.getApplication().onConfigurationChanged(new Configuration());
        assertEquals(3, calls[0]);
    }

    @Test
    public void runsTheCallbackWhenASnapshotForANewRenderSizeIsReady() {
        UnityEngine.start();
        DisplayMetricsEvents.start(() -> calls[0]++);
        UnityEngine.idle();
        // Reading a new render size runs the callback once more, with no idle needed.
        SystemDisplayShape.read(1, 1);
        assertEquals(2, calls[0]);
    }
}
