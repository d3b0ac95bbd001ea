package com.dorsalin.sdk.bridge.unity;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.dorsalin.sdk.Dorsalin;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Firebase messaging service that passes push tokens and push messages to the native SDK.
 */
public final class DorsalinMessagingService extends FirebaseMessagingService {
    static final String TAG = "DorsalinBridge";
    /**
     * Static and unsynchronized, so it is shared by every service instance and only reflects the
     * last start or stop call; it starts false, so messages are handled until onApplicationStart
     * runs.
     */
    private static boolean isApplicationActive = false;

    /**
     * Marks the application as active, so incoming push messages are skipped.
     */
    public static void onApplicationStart() {
        isApplicationActive = true;
        Log.i(TAG, "onApplicationStart");
    }

    /**
     * Marks the application as inactive, so incoming push messages are handled.
     */
    public static void onApplicationStop() {
        isApplicationActive = false;
        Log.i(TAG, "onApplicationStop");
    }

    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "Cancelling all notifications");
        // Every notification this app has posted is cleared before the token is handed over,
        // including ones from other providers.
        getNotificationManager().cancelAll();
        Log.i(TAG, "Handling new token with Dorsalin");
        Dorsalin.INSTANCE.handleNewToken(getApplicationContext(), token);
    }

    /**
     * Called when a new push message is received. If the application is active, the message is skipped.
     * Otherwise it is passed to the native SDK, which reports whether it was an Dorsalin notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // While the flag is set every push message is dropped here, whether or not it comes from
        // Dorsalin, and nothing is shown or reported to the SDK.
        if (isApplicationActive) {
            Log.i(TAG, "Skip notification because application is active");
            return;
        }

        // The true argument is passed on to the SDK unchanged; a false result only changes the log
        // line.
        boolean isDorsalinNotification = Dorsalin.INSTANCE.handleRemoteMessage(
                getApplicationContext(), remoteMessage.getData(), getNotificationManager(), true);
        if (isDorsalinNotification) {
            Log.i(TAG, "Handling push notification with Dorsalin");
        } else {
            Log.i(TAG, "Push notification is from another push provider");
        }
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
