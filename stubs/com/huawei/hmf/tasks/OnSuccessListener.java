// Stand-in for Huawei HMF's OnSuccessListener: told a task's result.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
