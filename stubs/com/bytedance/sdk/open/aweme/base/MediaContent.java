// Stand-in for the Douyin open SDK's MediaContent: holds the media object of a share.
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public IMediaObject mMediaObject;

    public MediaContent() {
    }

    public MediaContent(IMediaObject mediaObject) {
        this.mMediaObject = mediaObject;
    }
}
