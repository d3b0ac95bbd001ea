/*
 * Callback pair: success with no data, or failure with the exception and an SDK Result.
 */
package com.zenbevio.udp.huawei.extension.games.callback;

import com.zenbevio.udp.extension.sdk.Result;

public interface OnReadSmsCallback {
    void onSuccess();

    void onFailure(Exception e, Result result);
}
