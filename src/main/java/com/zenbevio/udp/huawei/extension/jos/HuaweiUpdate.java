/*
 * Forwards app update calls to the HMS JOS AppUpdateClient. Each method looks up the client for
 * the activity anew and makes one call, keeping no reference between calls.
 */
package com.zenbevio.udp.huawei.extension.jos;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.zenbevio.udp.extension.sdk.utils.Logger;

public class HuaweiUpdate {
    public void checkUpdate(@NonNull Activity activity, @NonNull CheckUpdateCallBack callBack){
        Logger.logInfo("invoke checkUpdate");
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        // The same activity is used both to look up the client and as the context for the check.
        // Results arrive only through callBack.
        client.checkAppUpdate(activity,callBack);
    }

    public void releaseCallBack(@NonNull Activity activity){
        Logger.logInfo("invoke checkUpdate");
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        // A fresh client is fetched here too, rather than one kept from checkUpdate.
        client.releaseCallBack();
    }

    public void showUpdateDialog(@NonNull Activity activity,@NonNull ApkUpgradeInfo upgradeInfo, boolean isForcedUpZip){
        Logger.logInfo("invoke checkUpdate");
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        // upgradeInfo and isForcedUpZip are passed through unchanged. How the dialog behaves for
        // each flag value is decided by the SDK.
        client.showUpdateDialog(activity,upgradeInfo,isForcedUpZip);
    }
}
