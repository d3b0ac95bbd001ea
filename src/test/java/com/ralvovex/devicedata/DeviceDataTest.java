/*
 * Checks that DeviceData reads the notification setting as 1 or 0 and shows a given string as a
 * toast.
 */
package com.ralvovex.devicedata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;

import hosts.UnityEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {
    @Test
    public void answersTheNotificationSettingAndShowsToasts() {
        Activity activity = UnityEngine.start();
        DeviceData deviceData = new DeviceData();
        assertEquals(1, deviceData.IsNotificationIsOn(activity));
        shadowOf(activity.getSystemService(NotificationManager.class))
                .setNotificationsEnabled(false);
        assertEquals(0, deviceData.IsNotificationIsOn(activity));

        deviceData.PrintString(activity, "Saved");
        // The toast is shown through queued work, so idle must run before it can be read.
        UnityEngine.idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
