// Stand-in for HMS's task listener (HMS cannot run here).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
