// Stand-in for Umeng push's newer UPushRegisterCallback: the same register outcome as the served IUmengRegisterCallback, so PushAgent 6.0.1 takes it.
package com.umeng.message.api;

import com.umeng.message.IUmengRegisterCallback;

public interface UPushRegisterCallback extends IUmengRegisterCallback {
    @Override
    void onSuccess(String deviceToken);

    @Override
    void onFailure(String errCode, String errDesc);
}
