// Stand-in for HMS account's signed-in HUAWEI ID (HMS cannot run here). It keeps the fields that
// the sign-in screen answered with; for a game account they include the player's profile, which
// the games stand-in answers from (getProfile).
package com.huawei.hms.support.hwid.result;

import android.os.Bundle;

public class AuthHuaweiId {
    private final Bundle profile;

    public AuthHuaweiId(Bundle profile) {
        this.profile = profile;
    }

    public String getAccessToken() {
        return profile.getString("accessToken");
    }

    public Bundle getProfile() {
        return profile;
    }
}
