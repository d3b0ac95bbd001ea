/*
 * Forwards Firebase Cloud Messaging token refreshes and incoming messages to the Pushwoosh helper,
 * handing over only messages the helper identifies as Pushwoosh messages and just logging the
 * rest.
 */
package com.ralvovex.pushwoosh;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pushwoosh.firebase.PushwooshFcmHelper;

public final class PushwooshMessagingService extends FirebaseMessagingService {
    static final String TAG = "PushwooshBridge";

    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i(TAG, "Handling new token with Pushwoosh");
        // Each new token is passed on after the superclass call and a log line.
        PushwooshFcmHelper.onTokenRefresh(token);
    }

    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (PushwooshFcmHelper.isPushwooshMessage(message)) {
            Log.i(TAG, "Handling push notification with Pushwoosh");
            PushwooshFcmHelper.onMessageReceived(this, message);
        } else {
            // Messages from other providers are only logged and otherwise dropped here.
            Log.i(TAG, "Push notification is from another push provider");
        }

    }
}
