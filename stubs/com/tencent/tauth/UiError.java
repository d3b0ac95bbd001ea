// Stand-in for the QQ SDK's failure (the QQ SDK cannot run here).
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
