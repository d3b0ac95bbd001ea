// Stand-in for the QQ SDK's answer listener (the QQ SDK cannot run here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
