/*
 * Hands a decoded AVIF bitmap to Glide as a Resource. getSize reports its byte count, and recycle
 * returns it to the BitmapPool so later decodes can reuse it.
 */
package com.rentetia.imagego.avif;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class AvifBitmapResource implements Resource<Bitmap> {
    private final BitmapPool bitmapPool;
    private final Bitmap mBitmap;

    public AvifBitmapResource(BitmapPool bitmapPool, Bitmap bitmap) {
        this.bitmapPool = bitmapPool;
        this.mBitmap = bitmap;
    }

    @Override
    public Class<Bitmap> getResourceClass() {
        return Bitmap.class;
    }

    @Override
    public Bitmap get() {
        return mBitmap;
    }

    @Override
    public int getSize() {
        return mBitmap.getByteCount();
    }

    @Override
    public void recycle() {
        // The bitmap must not be used after this call.
        bitmapPool.put(mBitmap);
    }
}
