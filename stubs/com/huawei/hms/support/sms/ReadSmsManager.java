// Stand-in for HMS's SMS retriever (HMS cannot run here): starting it succeeds; the SMS that the
// device then retrieves comes as the ReadSmsConstant broadcast.
package com.huawei.hms.support.sms;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

public final class ReadSmsManager {
    private ReadSmsManager() {
    }

    public static Task<Void> start(Activity activity) {
        return Tasks.fromResult(null);
    }

    public static Task<Void> startConsent(Activity activity, String senderPhoneNumber) {
        return Tasks.fromResult(null);
    }
}
