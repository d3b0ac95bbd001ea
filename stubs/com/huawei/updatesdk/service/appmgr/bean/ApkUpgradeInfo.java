// Stand-in for the HMS update SDK's upgrade info (HMS cannot run here): the version on offer.
package com.huawei.updatesdk.service.appmgr.bean;

public class ApkUpgradeInfo {
    private final String versionName;

    public ApkUpgradeInfo(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }
}
