package com.zenbevio.udp.extension.sdk;

import android.app.Application;

/**
 * The store's application-level set-up, reached by UdpExtension.appInit through a proxy.
 */
public interface ApplicationDelegate {
    void appInit(Application application);
}
