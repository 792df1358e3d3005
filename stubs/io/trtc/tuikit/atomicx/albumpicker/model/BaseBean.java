// Stand-in for TUIKit album picker's BaseBean: one media item of the album (its uri and mime type).
package io.trtc.tuikit.atomicx.albumpicker.model;

import android.net.Uri;

public class BaseBean {
    public Uri uri;
    public String mimeType;

    public BaseBean() {
    }

    public BaseBean(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
