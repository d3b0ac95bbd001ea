/*
 * Relays every HMS Push Kit service callback for tokens, incoming messages, sends and deliveries
 * to a single static IPushService listener set through SetListener. Events that arrive before a
 * listener is set, or after it is set to null, are dropped. Because the field is static, every
 * service instance shares one listener, and a later SetListener replaces the earlier one.
 */
package com.zenbevio.hms.push;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class MyPushService extends HmsMessageService {
    /**
     * Read on each callback, so a listener set after the service starts still receives later
     * events.
     */
    public static IPushService listener;

    public static void SetListener(IPushService _Listener) {
        listener = _Listener;
    }

    @Override
    public void onDeletedMessages() {
        if (listener != null)
            listener.onDeletedMessages();
    }

    @Override
    public void onMessageDelivered(String msgId, Exception e) {
        if (listener != null)
            listener.onMessageDelivered(msgId, e);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (listener != null)
            listener.onMessageReceived(remoteMessage);
    }

    @Override
    public void onMessageSent(String msgId) {
        if (listener != null)
            listener.onMessageSent(msgId);
    }


    @Override
    public void onNewToken(String token) {
        if (listener != null)
            listener.onNewToken(token);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        if (listener != null)
            listener.onSendError(msgId, e);
    }

    @Override
    public void onTokenError(Exception e) {
        if (listener != null)
            listener.onTokenError(e);
    }
}
