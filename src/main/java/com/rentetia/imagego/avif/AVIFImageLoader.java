/*
 * Decodes an AVIF image synchronously on the calling thread, from assets, a file URI, a raw
 * resource or a byte array, and puts it into an ImageView. Each display method reads the bytes
 * with ResourcesUtil and hands them to Avif.decode at full size. It then shows the bitmap, or the
 * errorResId drawable if reading or decoding failed. The short overloads pass 0 as errorResId.
 */
package com.rentetia.imagego.avif;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;
import java.net.URI;

public class AVIFImageLoader {
    private static final String TAG = "AVIFImageLoader";

    /**
     * Unlike the display methods, this lets any decode exception reach the caller.
     */
    public static Bitmap decode(byte[] data) {
        return Avif.decode(data);
    }

    public static void displayWithAssets(ImageView view, String assetName) {
        displayWithAssets(view, assetName, 0);
    }

    public static void displayWithData(ImageView view, byte[] data) {
        displayWithData(view, data, 0);
    }

    public static void displayWithFileUri(ImageView view, URI fileUri) {
        displayWithFileUri(view, fileUri, 0);
    }

    public static void displayWithResource(ImageView view, int resId) {
        displayWithResource(view, resId, 0);
    }

    public static void displayWithAssets(ImageView view, String assetName, int errorResId) {
        Bitmap bmp = null;
        byte[] data = new byte[0];
        // If reading throws IOException, data stays the empty array and is still passed to the
        // decoder. Any exception from decoding is caught below, so the view ends up with either a
        // bitmap or errorResId.
        try {
            data = ResourcesUtil.readFileFromAssets(view.getContext(),assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Catching Exception covers decoder failures on null or malformed input alike. Errors such
        // as OutOfMemoryError are not caught.
        try {
            bmp = Avif.decode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            view.setImageBitmap(bmp);
        } else {
            view.setImageResource(errorResId);
        }
    }

    public static void displayWithData(ImageView view, byte[] data, int errorResId) {
        Bitmap bmp = null;
        try {
            bmp = Avif.decode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            view.setImageBitmap(bmp);
        } else {
            view.setImageResource(errorResId);
        }
    }

    public static void displayWithFileUri(ImageView view, URI fileUri, int errorResId) {
        Bitmap bmp = null;

        byte[] data = new byte[0];
        try {
            data = ResourcesUtil.readFile(fileUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bmp = Avif.decode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bmp != null) {
            view.setImageBitmap(bmp);
        } else {
            view.setImageResource(errorResId);
        }
    }

    public static void displayWithResource(ImageView view, int resId, int errorResId) {
        Bitmap bmp = null;

        byte[] data = new byte[0];
        try {
            data = ResourcesUtil.readFileFromResource(view.getContext(), resId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bmp = Avif.decode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bmp != null) {
            view.setImageBitmap(bmp);
        } else {
            view.setImageResource(errorResId);
        }
    }

}
