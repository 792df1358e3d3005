// Stand-in for Tencent's AVIF AvifImage: a decoded frame's size and duration; with no decoder its pixels are left as they are.
package com.tencent.libavif;

import android.graphics.Bitmap;

public class AvifImage {
    private final int width;
    private final int height;
    private final long duration;

    AvifImage(int width, int height, long duration) {
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public void getBitmap(Bitmap bitmap, boolean premultiplied) {
    }

    public Bitmap getBitmap(boolean premultiplied) {
        return Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    }

    public void destroy() {
    }
}
