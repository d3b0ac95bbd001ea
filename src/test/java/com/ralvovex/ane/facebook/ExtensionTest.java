/*
 * Checks the Facebook Extension through the AirRuntime host: setup from the manifest, purchase
 * logging, login, logout and URL opening, read back through the SDK's static state and
 * Extension.logger. load() logs out first so that every test starts logged out. Login is driven
 * through the screens it starts, so success, cancel and error can each be checked.
 */
package com.ralvovex.ane.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import hosts.AirRuntime;
import hosts.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
    private AirRuntime air;

    @Before
    public void load() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        air = new AirRuntime(activity, new Extension());
        // The current access token is static SDK state, so a login left over from another test is
        // cleared here.
        air.call("logout");
    }

    /** Runs the login the way Android would: LoginActivity, then the SDK's screen answering it. */
    private void logIn() throws Exception {
        air.call("login");
        Screens.answer(Screens.showLast());
    }

    @Test
    public void setsUpTheSdkFromTheManifest() {
        // At load the extension takes the app ID "1234567890" from the manifest, activates it and
        // logs testEventOnActivate.
        assertEquals("1234567890", FacebookSdk.getApplicationId());
        assertTrue(AppEventsLogger.activatedApplicationIds.contains("1234567890"));
        assertEquals("1234567890", Extension.logger.applicationId);
        assertEquals(Arrays.asList("testEventOnActivate"), Extension.logger.events);
        assertNull(air.call("init"));
        // init returns nothing and logs testEventOninit after the activation event.
        assertEquals(Arrays.asList("testEventOnActivate", "testEventOninit"), Extension.logger.events);
        assertEquals("1234567890", air.answer("getAppId"));
    }

    @Test
    public void paymentLogLogsOnePurchase() {
        assertNull(air.call("paymentLog", 9.99, "EUR", "gems_100", "user-7", "order-42"));
        assertEquals(1, Extension.logger.purchases.size());
        AppEventsLogger.Purchase purchase = Extension.logger.purchases.get(0);
        // The double 9.99 must become exactly BigDecimal 9.99.
        assertEquals(new BigDecimal("9.99"), purchase.amount);
        assertEquals("EUR", purchase.currency.getCurrencyCode());
        Bundle parameters = purchase.parameters;
        // The extra arguments are stored under "Content ID", "User ID" and "Transaction".
        assertEquals("gems_100", parameters.getString("Content ID"));
        assertEquals("user-7", parameters.getString("User ID"));
        assertEquals("order-42", parameters.getString("Transaction"));

        air.call("paymentLog", 1.0, "XYZ", "gems_100", "user-7", "order-43");
        air.call("paymentLog", "free", "EUR", "gems_100", "user-7", "order-44");
        // An unknown currency "XYZ" and a non-numeric amount "free" log no purchase, so the count
        // stays at 1.
        assertEquals(1, Extension.logger.purchases.size());
    }

    @Test
    public void loginThenLogout() throws Exception {
        assertEquals(false, air.answer("isloggedin"));
        logIn();
        String token = air.awaitEvent("LOGIN_SUCCESS");
        // The LOGIN_SUCCESS level is the current token string.
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), token);
        assertEquals(true, air.answer("isloggedin"));
        assertNull(air.call("logout"));
        assertEquals(false, air.answer("isloggedin"));
    }

    @Test
    public void loginCancelErrorAndExpiry() throws Exception {
        air.call("login");
        Activity login = Screens.showLast();
        // The SDK screen that login started returns RESULT_CANCELED to it.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("", air.awaitEvent("LOGIN_CANCEL"));
        // A cancel dispatches an empty LOGIN_CANCEL level and finishes the login Activity.
        assertTrue(login.isFinishing());

        FacebookSdk.setApplicationId(null);
        logIn();
        // With no application ID, login reports an error and stays logged out.
        assertEquals("no application id", air.awaitEvent("LOGIN_ERROR"));
        assertEquals(false, air.answer("isloggedin"));

        // A token that expired one second ago counts as logged out.
        AccessToken.setCurrentAccessToken(new AccessToken("old", new Date(System.currentTimeMillis() - 1000)));
        assertEquals(false, air.answer("isloggedin"));
    }

    @Test
    public void appWillOpenUrlReadsThreeStrings() {
        assertNull(air.call("appWillOpenUrl", "fb1234567890://authorize", "com.example.app", "note"));
        // With only two strings, the call throws ArrayIndexOutOfBoundsException instead of
        // returning.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> air.call("appWillOpenUrl", "fb1234567890://authorize", "com.example.app"));
    }
}
