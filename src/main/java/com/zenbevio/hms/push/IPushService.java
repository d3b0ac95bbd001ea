package com.zenbevio.hms.push;

import com.huawei.hms.push.RemoteMessage;

/**
 * Receives the push events that MyPushService forwards; the game hands one in through
 * MyPushService.SetListener.
 */
public interface IPushService {
    void onDeletedMessages();

    void onMessageDelivered(String msgId, Exception e);

    void onMessageReceived(RemoteMessage remoteMessage);

    void onMessageSent(String msgId);

    void onNewToken(String token);

    void onSendError(String msgId, Exception e);

    void onTokenError(Exception e);
}
