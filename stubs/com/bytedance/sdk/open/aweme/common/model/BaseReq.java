// Stand-in for the Douyin open SDK's BaseReq: a request to the Douyin app, with the caller's entry activity.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public String callerLocalEntry;

    public abstract int getType();
}
