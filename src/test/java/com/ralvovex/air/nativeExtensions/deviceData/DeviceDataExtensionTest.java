/*
 * Checks each function of DeviceDataExtension through the AirRuntime host in a Robolectric
 * Activity, against values the test plants in shadowed Android services such as secure settings,
 * Build fields, AccountManager and NotificationManager. Each test gets a fresh Activity and
 * runtime from load(). answer and call invoke a function by name and return its result. events()
 * and awaitEvent expose what the extension dispatches, as code and level pairs. Functions with
 * fixed answers are checked in a loop, and the account ID is checked once without the GET_ACCOUNTS
 * permission and once with it.
 */
package com.ralvovex.air.nativeExtensions.deviceData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adobe.air.AndroidActivityWrapper;

import hosts.AirRuntime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataExtensionTest {
    private Activity activity;
    private AirRuntime air;

    @Before
    public void load() {
        // setup() takes the Activity through its lifecycle, so its content resolver and system
        // services are ready before the extension is loaded.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Because the runtime is new for every test, the events().get(0) check below holds only if
        // no earlier call in that test dispatched an event.
        air = new AirRuntime(activity, new DeviceDataExtension());
    }

    @Test
    public void answersFromTheDevice() throws Exception {
        // Robolectric runs on the host JVM, so this reads the host's real /proc/meminfo and not an
        // emulated file.
        String first = new BufferedReader(new FileReader("/proc/meminfo")).readLine();
        // Every non-digit is stripped, so a first line such as "MemTotal: 16384000 kB" gives
        // 16384000 kB, and dividing by 1024 gives 16000 MB.
        double kb = Double.parseDouble(first.replaceAll("\\D", ""));
        assertEquals(kb / 1024, (Double) air.answer("memory_total"), 0.001);
        // The test writes ANDROID_ID into shadowed secure settings so device_id has a known value
        // to return.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", air.answer("device_id"));
        assertEquals(Build.VERSION.RELEASE, air.answer("os_version"));
        // With model "Google Pixel" the model already starts with the manufacturer and comes back
        // unchanged; with model "Pixel" the manufacturer is put in front, and both cases give
        // "Google Pixel".
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Google Pixel");
        assertEquals("Google Pixel", air.answer("get_name"));
        ShadowBuild.setModel("Pixel");
        assertEquals("Google Pixel", air.answer("get_name"));
        // Of the default locale, only the country part "CA" is expected, not the language "fr".
        Locale.setDefault(new Locale("fr", "CA"));
        assertEquals("CA", air.answer("get_country_code"));
        assertEquals(true, air.answer("init"));
        // The first dispatched event is code "log.info" with level "initialized".
        assertArrayEquals(new String[]{"log.info", "initialized"}, air.events().get(0));
    }

    @Test
    public void constantAnswers() {
        // The function name is passed as the assertion message, so a failure names the function
        // that answered wrongly.
        for (String name : new String[]{"idfv", "get_safe_area"}) assertNull(air.answer(name));
        for (String name : new String[]{"activity_indicator", "is_mute", "get_locale_ident",
                "register_network_attribution", "has_native_rate_us", "rate_us"}) {
            assertEquals(name, false, air.answer(name));
        }
        assertEquals(true, air.answer("has_account_data"));
    }

    @Test
    public void accountIdAsksForThePermissionOnlyWhenForced() {
        // Forced (true) and without the permission, the answer is a marker string, and the
        // Activity asks for GET_ACCOUNTS.
        assertEquals("REQUEST_PERMISSION_START", air.answer("get_account_id", true));
        assertEquals(Manifest.permission.GET_ACCOUNTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Not forced, whether false is passed or nothing, the answer is null.
        assertNull(air.answer("get_account_id", false));
        assertNull(air.answer("get_account_id"));
    }

    @Test
    public void accountIdIsTheFirstGoogleAccount() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // Even with the permission and forced, the answer is null while no account exists.
        assertNull(air.answer("get_account_id", true));
        AccountManager accounts = AccountManager.get(activity);
        // The "com.other" account is skipped; of the two "com.google" accounts, the one added
        // first is returned.
        shadowOf(accounts).addAccount(new Account("someone@mail", "com.other"));
        shadowOf(accounts).addAccount(new Account("first@gmail.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("second@gmail.com", "com.google"));
        assertEquals("first@gmail.com", air.answer("get_account_id", false));
        assertEquals("first@gmail.com", air.answer("get_account_id"));
    }

    @Test
    public void settingsNotificationsAndFocus() {
        assertEquals(true, air.answer("add_account"));
        // add_account opens the system screen for adding an account.
        assertEquals("android.settings.ADD_ACCOUNT_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        NotificationManager notifications =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        // The answer follows the shadowed NotificationManager's enabled flag each time.
        assertEquals(false, air.answer("is_registered_for_notification"));
        shadowOf(notifications).setNotificationsEnabled(true);
        assertEquals(true, air.answer("is_registered_for_notification"));

        notifications.notify(1, new Notification());
        // Fetching the function table is expected to cancel every notification already posted, so
        // the one posted above is gone.
        air.context.getFunctions();
        assertEquals(0, shadowOf(notifications).size());

        assertNull(air.call("request_focus"));
        // request_focus returns nothing, and the view held by the AIR activity wrapper ends up
        // focused.
        assertTrue(AndroidActivityWrapper.GetAndroidActivityWrapper().getView().isFocused());
    }

    @Test
    public void advertisingIdIsAnEvent() throws Exception {
        // The call itself returns null; the ID arrives later as an ADVERTISING_ID event, which
        // awaitEvent waits for, and only its presence is checked.
        assertNull(air.call("advertising_id"));
        assertNotNull(air.awaitEvent("ADVERTISING_ID"));
    }
}
