// Stand-in for the Douyin open SDK's BaseResp: the Douyin app's answer (error code 0 is success, -2 is cancel).
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = -2;

    public int errorCode;
    public String errorMsg;

    public boolean isSuccess() {
        return errorCode == ERR_OK;
    }

    public boolean isCancel() {
        return errorCode == ERR_CANCEL;
    }

    public abstract int getType();
}
