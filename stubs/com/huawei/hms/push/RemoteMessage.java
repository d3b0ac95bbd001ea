// Stand-in for HMS Push's message (HMS cannot run here): the bundle HMS Core delivers.
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        return "RemoteMessage" + bundle;
    }
}
