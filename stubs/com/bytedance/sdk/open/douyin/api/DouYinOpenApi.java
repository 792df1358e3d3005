// Stand-in for the Douyin open SDK's DouYinOpenApi: login, share and the Douyin app's answers.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public interface DouYinOpenApi {
    boolean handleIntent(Intent intent, IApiEventHandler eventHandler);

    boolean isAppInstalled();

    boolean isShareSupportFileProvider();
    boolean isAppSupportShare();

    boolean authorize(Authorization.Request request);

    boolean share(Share.Request request);
}
