// Stand-in for HMS games' scopes (HMS cannot run here).
package com.huawei.hms.jos.games;

import com.huawei.hms.support.api.entity.auth.Scope;

public final class GameScopes {
    public static final Scope DRIVE_APP_DATA = new Scope("https://www.huawei.com/auth/drive.appdata");

    private GameScopes() {
    }
}
