// Stand-in for Matisse's MediaStoreCompat: takes a photo with the camera app into a file shared through the FileProvider.
package com.zhihu.matisse.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaStoreCompat {
    private final WeakReference<Activity> context;
    private final WeakReference<Fragment> fragment;
    private CaptureStrategy captureStrategy;
    private Uri currentPhotoUri;
    private String currentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        this(activity, null);
    }

    public MediaStoreCompat(Activity activity, Fragment fragment) {
        this.context = new WeakReference<>(activity);
        this.fragment = fragment == null ? null : new WeakReference<>(fragment);
    }

    public static boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.camera");
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
    }

    public void dispatchCaptureIntent(Context context, int requestCode) {
        dispatchCaptureIntent(context, true, requestCode);
    }

    /** The fork's form: a photo when image is true, else a video. */
    public void dispatchCaptureIntent(Context context, boolean image, int requestCode) {
        // Matisse first checks that some app can resolve the capture intent; without that check
        // here, a device with no camera app makes the start call throw ActivityNotFoundException.
        Intent captureIntent = new Intent(image ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        File photoFile;
        try {
            photoFile = createImageFile(context, image);
        } catch (IOException e) {
            return;
        }
        currentPhotoPath = photoFile.getAbsolutePath();
        currentPhotoUri = FileProvider.getUriForFile(context, captureStrategy.authority, photoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (fragment != null && fragment.get() != null) {
            fragment.get().startActivityForResult(captureIntent, requestCode);
        } else if (this.context.get() != null) {
            this.context.get().startActivityForResult(captureIntent, requestCode);
        }
    }

    private File createImageFile(Context context, boolean image) throws IOException {
        // The file is named by a millisecond timestamp, where Matisse formats the date and time
        // into the name.
        String fileName = (image ? "JPEG_" : "VID_") + System.currentTimeMillis() + (image ? ".jpg" : ".mp4");
        File storageDir = captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falling back to the app's internal files directory is this stub's own; the camera app
        // then writes through the FileProvider uri.
        if (storageDir == null) {
            storageDir = context.getFilesDir();
        }
        if (captureStrategy.directory != null) {
            storageDir = new File(storageDir, captureStrategy.directory);
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("cannot create " + storageDir);
        }
        return new File(storageDir, fileName);
    }

    public Uri getCurrentPhotoUri() {
        return currentPhotoUri;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
