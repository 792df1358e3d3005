// Stand-in for the Douyin open SDK's Authorization: the login request and its response (auth code on success).
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static final int TYPE_AUTH = 1;

    public static class Request extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE_AUTH;
        }
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String state;
        public String grantedPermissions;

        @Override
        public int getType() {
            return TYPE_AUTH;
        }
    }
}
