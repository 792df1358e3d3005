package com.rentetia.imagego.avif;

import android.graphics.Bitmap;

import unnamed.RecyclableResource;
import unnamed.ReusableBitmapPool;

/**
 * Wraps a decoded Bitmap. recycle hands it to the pool given at construction, so that pool must be
 * non-null by then.
 */
public class AvifBitmapResource implements RecyclableResource<Bitmap> {
    private final ReusableBitmapPool bitmapPool;
    private final Bitmap mBitmap;

    public AvifBitmapResource(ReusableBitmapPool bitmapPool, Bitmap bitmap) {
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
        // Reports the bitmap's byte count. For example, 100x100 ARGB_8888 is 40000 bytes.
        return mBitmap.getByteCount();
    }

    @Override
    public void recycle() {
        bitmapPool.release(mBitmap);
    }
}
