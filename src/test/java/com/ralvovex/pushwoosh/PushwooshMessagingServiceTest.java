/*
 * Runs PushwooshMessagingService under Robolectric and checks three things. A new FCM token must
 * reach PushwooshFcmHelper. Only messages carrying the pw_msg key may become notifications, while
 * others are only logged. The manifest must expose the expected services for the Firebase and
 * Huawei messaging actions.
 */
package com.ralvovex.pushwoosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.pushwoosh.firebase.PushwooshFcmHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushwooshMessagingServiceTest {
    private PushwooshMessagingService service;
    /**
     * Notification manager from the same service context, read through its shadow to list what was
     * posted.
     */
    private NotificationManager notifications;

    @Before
    public void start() {
        service = Robolectric.buildService(PushwooshMessagingService.class).create().get();
        notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds a message from alternating keys and values; an odd count runs past the end of the
     * array.
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return new RemoteMessage(bundle);
    }

    /**
     * Message of the newest log entry under the service's tag; fails with an index error if
     * nothing was logged under it.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(PushwooshMessagingService.TAG);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void newTokenGoesToPushwoosh() {
        service.onNewToken("fcm-token-1");
        // The helper's static token field must hold exactly the string passed to onNewToken.
        assertEquals("fcm-token-1", PushwooshFcmHelper.token);
    }

    @Test
    public void pushwooshMessageIsShownAndAnotherProvidersOnlyLogged() {
        // The pw_msg key marks this as a Pushwoosh push, and its title value must become the
        // notification's content text.
        service.onMessageReceived(message("pw_msg", "1", "header", "Sale", "title", "Gems -50%"));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Gems -50%", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals("Handling push notification with Pushwoosh", lastLog());

        service.onMessageReceived(message("title", "From elsewhere"));
        // Still one notification: the message without pw_msg adds none.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertTrue(lastLog().contains("another push provider"));
    }

    /**
     * Class names of the services in this app's own package that resolve the given action, sorted
     * so the list comparison doesn't depend on resolver order.
     */
    private List<String> servicesFor(String action) {
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : service.getPackageManager().queryIntentServices(
                new Intent(action).setPackage(service.getPackageName()), 0)) {
            names.add(info.serviceInfo.name);
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void hostsFindTheServicesByTheirMessagingEvents() {
        // Two services share the Firebase messaging action, so both must stay declared for it; the
        // Huawei action resolves to one.
        assertEquals(List.of("com.dorsalin.sdk.bridge.unity.DorsalinMessagingService",
                PushwooshMessagingService.class.getName()),
                servicesFor("com.google.firebase.MESSAGING_EVENT"));
        assertEquals(List.of("com.zenbevio.hms.push.MyPushService"),
                servicesFor("com.huawei.push.action.MESSAGING_EVENT"));
    }
}
