package com.zenbevio.udp.huawei.extension;

import android.app.Application;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.zenbevio.udp.extension.sdk.ApplicationDelegate;
import com.zenbevio.udp.extension.sdk.utils.Logger;

/**
 * HMS's application-level set-up: HMS is handed the application before any HMS call.
 */
public class HuaweiApplicationDelegate implements ApplicationDelegate {
    @Override
    public void appInit(Application application) {
        HuaweiMobileServicesUtil.setApplication(application);
        Logger.logInfo("appInit success");
    }
}
