// Stand-in for HMS account's sign-in parameters (HMS cannot run here): what the sign-in screen is
// asked for.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(false, false);
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams(true, false);

    public final boolean game;
    public final boolean accessToken;

    HuaweiIdAuthParams(boolean game, boolean accessToken) {
        this.game = game;
        this.accessToken = accessToken;
    }
}
