// Stand-in for Matisse's ImageEngine: how the picker and its preview load, show and save images (Glide4Engine implements it).
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import unnamed.SaveCallback;

public interface ImageEngine {
    void showImage(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void showGifImage(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void showBigImage(Context context, int width, int height, ImageView imageView, Uri uri);

    void loadBitmap(Context context, String url, SaveCallback callback);

    void showThumbnail(Context context, int width, int height, ImageView imageView, Uri uri);

    void saveImage(Context context, Uri uri, SaveCallback callback);

    void saveBitmap(Context context, Bitmap bitmap, SaveCallback callback);

    void showImage(Context context, int width, int height, ImageView imageView, String path);

    void showThumbnail(Context context, int width, int height, ImageView imageView, String path);

    /** The album cover: a square thumbnail of the given size with a placeholder. */
    default void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        showImage(context, resize, placeholder, imageView, uri);
    }
}
