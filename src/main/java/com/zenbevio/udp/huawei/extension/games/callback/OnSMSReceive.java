package com.zenbevio.udp.huawei.extension.games.callback;

/**
 * Gets the message of each SMS that HMS retrieves for the app.
 */
public interface OnSMSReceive {
    void onSMSReceive(String message);
}
