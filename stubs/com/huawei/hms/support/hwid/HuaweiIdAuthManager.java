// Stand-in for HMS account's sign-in entry (HMS cannot run here). The sign-in screen answers with
// an intent whose extras are the account (openId, accessToken, displayName; a game account adds
// playerId, playerSign, signTs, level, iconImageUri, hiResImageUri) or, on failure, statusCode and
// message.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public final class HuaweiIdAuthManager {
    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(params);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (!data.hasExtra("openId")) {
            return Tasks.fromException(new ApiException(data.getIntExtra("statusCode", -1), data.getStringExtra("message")));
        }
        return Tasks.fromResult(new AuthHuaweiId(data.getExtras()));
    }
}
