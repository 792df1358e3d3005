// Stand-in for the Douyin open SDK's DouYinOpenApiFactory: Douyin is never installed here, so no login or share starts, and any answer intent is an error.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    private static String clientKey;

    public static boolean init(String key) {
        clientKey = key;
        return key != null;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler eventHandler) {
                if (eventHandler != null) {
                    eventHandler.onErrorIntent(intent);
                }
                return false;
            }

            @Override
            public boolean isAppInstalled() {
                // Always false; the SDK checks for the Douyin app.
                return false;
            }

            @Override
            public boolean isShareSupportFileProvider() {
                return false;
            }
            @Override
            public boolean isAppSupportShare() {
                return false;
            }

            @Override
            public boolean authorize(Authorization.Request request) {
                return false;
            }

            @Override
            public boolean share(Share.Request request) {
                return false;
            }
        };
    }
}
