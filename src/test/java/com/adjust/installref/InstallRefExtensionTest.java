/*
 * Checks under Robolectric that hosting InstallRefExtension in AirRuntime produces an
 * InstallRefContext and registers no functions.
 */
package com.adjust.installref;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import hosts.AirRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallRefExtensionTest {
    @Test
    public void theRuntimeReachesAContextWithNoFunctions() {
        // setup() takes the activity through creation to the resumed state before the runtime is
        // built around it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AirRuntime air = new AirRuntime(activity, new InstallRefExtension());
        assertTrue(air.context instanceof InstallRefContext);
        assertTrue(air.functions.isEmpty());
    }
}
