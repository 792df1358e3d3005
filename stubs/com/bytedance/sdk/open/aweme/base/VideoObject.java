// Stand-in for the Douyin open SDK's VideoObject: video paths to share.
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;
import java.util.ArrayList;

public class VideoObject implements IMediaObject {
    public ArrayList<String> mVideoPaths;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putStringArrayList("_aweme_open_sdk_params_video_path", mVideoPaths);
    }

    @Override
    public void unserialize(Bundle bundle) {
        mVideoPaths = bundle.getStringArrayList("_aweme_open_sdk_params_video_path");
    }

    @Override
    public boolean checkArgs() {
        return mVideoPaths != null && !mVideoPaths.isEmpty();
    }
}
