// Stand-in for the Dorsalin push SDK (not served; its push service is not rebuilt): it keeps the
// device's token and shows each message whose data carries its marker as a notification.
package com.dorsalin.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Map;

public final class Dorsalin {
    public static final Dorsalin INSTANCE = new Dorsalin();
    /** The data key that marks a message as Dorsalin's. */
    public static final String MARKER = "dorsalin";
    private static final String CHANNEL = "dorsalin";

    /** The last token handed in, which the SDK would send to its server. */
    public String token;
    private int shown;

    private Dorsalin() {
    }

    public void handleNewToken(Context context, String newToken) {
        token = newToken;
    }

    /**
     * Tells whether the message is Dorsalin's and, if it is and showNotification is set, shows it
     * with the given manager.
     */
    public boolean handleRemoteMessage(Context context, Map<String, String> data,
            NotificationManager manager, boolean showNotification) {
        if (!data.containsKey(MARKER)) return false;
        if (showNotification) {
            manager.createNotificationChannel(new NotificationChannel(
                    CHANNEL, "Dorsalin", NotificationManager.IMPORTANCE_DEFAULT));
            Notification notification = new Notification.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(data.get("title"))
                    .setContentText(data.get("body"))
                    .build();
            manager.notify(CHANNEL, ++shown, notification);
        }
        return true;
    }
}
