// Stand-in for Tencent's libavif AvifImage: wraps the libqcloudavif stand-in's image.
package com.tencent.libavif;

import android.graphics.Bitmap;

public class AvifImage {
    private final com.tencent.libqcloudavif.AvifImage image;

    AvifImage(com.tencent.libqcloudavif.AvifImage image) {
        this.image = image;
    }

    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }
    public long getDuration() { return image.getDuration(); }
    public void getBitmap(Bitmap bitmap, boolean premultiplied) { image.getBitmap(bitmap, premultiplied); }
    public Bitmap getBitmap(boolean premultiplied) { return image.getBitmap(premultiplied); }
    public void destroy() { image.destroy(); }
}
