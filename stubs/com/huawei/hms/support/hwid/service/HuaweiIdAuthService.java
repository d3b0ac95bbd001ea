// Stand-in for HMS account's sign-in service (HMS cannot run here): its intent opens the HUAWEI ID
// sign-in screen, which answers the app through onActivityResult (see HuaweiIdAuthManager).
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public class HuaweiIdAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("game", params.game).putExtra("accessToken", params.accessToken);
    }
}
