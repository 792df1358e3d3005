// Stand-in for the Douyin open SDK's IMediaObject: the media of a share.
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

public interface IMediaObject {
    void serialize(Bundle bundle);

    void unserialize(Bundle bundle);

    boolean checkArgs();
}
