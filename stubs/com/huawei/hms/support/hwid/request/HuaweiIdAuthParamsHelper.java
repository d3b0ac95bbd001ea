// Stand-in for HMS account's sign-in parameter builder (HMS cannot run here).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private final boolean game;
    private boolean accessToken;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        game = params.game;
        accessToken = params.accessToken;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(game, accessToken);
    }
}
