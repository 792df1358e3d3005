// Stand-in for Matisse's ImageEngine as the project's fork has it (thumbnails, previews, saving bitmaps).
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

    void showThumbnail(Context context, int width, int height, ImageView imageView, Uri uri);

    void showImage(Context context, int width, int height, ImageView imageView, String path);

    void showThumbnail(Context context, int width, int height, ImageView imageView, String path);

    void loadBitmap(Context context, String url, SaveCallback callback);

    void saveImage(Context context, Uri uri, SaveCallback callback);

    void saveBitmap(Context context, Bitmap bitmap, SaveCallback callback);
}
