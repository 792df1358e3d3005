// Stand-in for the Douyin open SDK's JoinGroupObject: the group to join, carried in a Bundle.
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

public class JoinGroupObject {
    public String groupId;
    public String extraInfo;

    public static JoinGroupObject unserialize(Bundle bundle) {
        if (bundle == null || !bundle.containsKey("_aweme_open_sdk_join_group_id")) {
            return null;
        }
        JoinGroupObject object = new JoinGroupObject();
        object.groupId = bundle.getString("_aweme_open_sdk_join_group_id");
        object.extraInfo = bundle.getString("_aweme_open_sdk_join_group_extra");
        return object;
    }

    public void serialize(Bundle bundle) {
        bundle.putString("_aweme_open_sdk_join_group_id", groupId);
        bundle.putString("_aweme_open_sdk_join_group_extra", extraInfo);
    }
}
