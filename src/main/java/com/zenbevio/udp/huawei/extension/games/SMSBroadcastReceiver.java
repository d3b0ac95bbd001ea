/*
 * The listener is fixed at construction. Each broadcast's EXTRA_SMS_MESSAGE string is forwarded
 * unchanged. A broadcast without that extra, or a receiver built with a null listener, does
 * nothing.
 */
package com.zenbevio.udp.huawei.extension.games;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.sms.common.ReadSmsConstant;
import com.zenbevio.udp.huawei.extension.games.callback.OnSMSReceive;

/**
 * Hands the message of HMS's SMS-retrieved broadcast to OnSMSReceive.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    private final OnSMSReceive onSMSReceive;

    public SMSBroadcastReceiver(OnSMSReceive onSMSReceive) {
        this.onSMSReceive = onSMSReceive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(ReadSmsConstant.EXTRA_SMS_MESSAGE);
        if (message != null && onSMSReceive != null) {
            onSMSReceive.onSMSReceive(message);
        }
    }
}
