// Stand-in for Pushwoosh's FCM helper (Pushwoosh's SDK is not served and its push service is not
// rebuilt): it keeps the device's token, tells Pushwoosh's messages by their marker and shows each
// one it is handed as a notification.
package com.pushwoosh.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public final class PushwooshFcmHelper {
    /** The marker that Pushwoosh puts in the data of each of its messages. */
    public static final String MARKER = "pw_msg";
    private static final String CHANNEL = "pushwoosh";

    /** The last token handed in, which Pushwoosh would send to its server. */
    public static String token;
    private static int shown;

    private PushwooshFcmHelper() {
    }

    public static void onTokenRefresh(String newToken) {
        token = newToken;
    }

    public static boolean isPushwooshMessage(RemoteMessage message) {
        return "1".equals(message.getData().get(MARKER));
    }

    /** Shows a Pushwoosh message as a notification. */
    public static void onMessageReceived(Context context, RemoteMessage message) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL, "Pushwoosh", NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getData().get("header"))
                .setContentText(message.getData().get("title"))
                .build();
        manager.notify(CHANNEL, ++shown, notification);
    }
}
