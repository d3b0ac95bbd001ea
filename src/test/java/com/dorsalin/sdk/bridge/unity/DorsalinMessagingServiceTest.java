/*
 * Tests DorsalinMessagingService under Robolectric. A new FCM token cancels every shown
 * notification and is stored on Dorsalin.INSTANCE. An incoming message produces a notification
 * only while the application is marked stopped, and only when its data carries the "dorsalin" key.
 * The start/stop flag is static, so each test begins by marking the application stopped.
 */
package com.dorsalin.sdk.bridge.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.dorsalin.sdk.Dorsalin;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DorsalinMessagingServiceTest {
    private DorsalinMessagingService service;
    private NotificationManager notifications;

    @Before
    public void start() {
        // Resets the shared static flag so a test never inherits a started state from an earlier
        // one.
        DorsalinMessagingService.onApplicationStop();
        service = Robolectric.buildService(DorsalinMessagingService.class).create().get();
        notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds a data message from key/value pairs; ("a","1","b","2") gives a=1 and b=2. An odd
     * count throws at pairs[i + 1].
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return new RemoteMessage(bundle);
    }

    private List<Notification> shown() {
        // Reads every notification posted to the shadow NotificationManager, whichever channel it
        // came from.
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void newTokenCancelsShownNotificationsAndGoesToTheSdk() {
        // An unrelated notification (id 7, channel "other") is posted first, proving that
        // onNewToken cancels all notifications, not just the service's own.
        notifications.createNotificationChannel(
                new NotificationChannel("other", "Other", NotificationManager.IMPORTANCE_DEFAULT));
        notifications.notify(7, new Notification.Builder(service, "other")
                .setSmallIcon(android.R.drawable.stat_notify_chat).build());
        service.onNewToken("fcm-token-2");
        assertEquals(0, shown().size());
        assertEquals("fcm-token-2", Dorsalin.INSTANCE.token);
    }

    @Test
    public void messagesWaitForTheApplicationToStopAndOnlyDorsalinsAreShown() {
        RemoteMessage own = message("dorsalin", "1", "title", "Come back", "body", "Energy is full");
        DorsalinMessagingService.onApplicationStart();
        service.onMessageReceived(own);
        // While the application is started, the message is not shown.
        assertEquals(0, shown().size());

        DorsalinMessagingService.onApplicationStop();
        service.onMessageReceived(own);
        assertEquals(1, shown().size());
        // The message's "body" value becomes the notification's content text.
        assertEquals("Energy is full", shadowOf(shown().get(0)).getContentText().toString());

        // A message without the "dorsalin" key is ignored, so the count stays at 1.
        service.onMessageReceived(message("title", "From elsewhere"));
        assertEquals(1, shown().size());
    }
}
