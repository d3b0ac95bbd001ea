// Stand-in for HMS's SMS broadcast names (HMS cannot run here).
package com.huawei.hms.support.sms.common;

public final class ReadSmsConstant {
    public static final String READ_SMS_BROADCAST_ACTION = "com.huawei.hms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.huawei.hms.support.sms.common.ReadSmsConstant.EXTRA_SMS_MESSAGE";

    private ReadSmsConstant() {
    }
}
