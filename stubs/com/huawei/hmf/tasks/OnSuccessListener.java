// Stand-in for HMS's task listener (HMS cannot run here).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
