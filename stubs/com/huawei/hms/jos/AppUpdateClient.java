// Stand-in for HMS JOS's app update client (the store's update service cannot run here). The
// store holds no newer version of the app: a check answers so on the main thread, unless
// releaseCallBack drops its callback first. The update dialog is a plain AlertDialog.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** The answer's "status" when the store has no newer version. */
    public static final int NO_UPGRADE_INFO = 3;

    private static CheckUpdateCallBack pending;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        pending = callBack;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CheckUpdateCallBack callBack = pending;
                pending = null;
                if (callBack != null) {
                    callBack.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO));
                }
            }
        });
    }

    public void releaseCallBack() {
        pending = null;
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forced) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("Update")
                .setMessage("Version " + info.getVersionName())
                .setPositiveButton("Update", null)
                .setCancelable(!forced);
        if (!forced) {
            dialog.setNegativeButton("Later", null);
        }
        dialog.show();
    }
}
