/*
 * Creates the native scene, attaches it to a GL viewer, and turns events posted from native code
 * into listener calls on the main thread. Editing goes through the native setters. A save started
 * with save reports its progress and then either success or failure through onMessage.
 */
package com.rentetia.jni;

import android.os.Message;
import android.util.Log;

/**
 * Java half of the native photo-to-3D scene: a border model with editable planes that carry
 * textures (photos, text) which can be moved, scaled and rotated, then saved as a model.
 */
public class Photo3DViewer extends NativeObject {

    private final String TAG = "Photo3DViewer";
    private MultiTouchViewer mViewer = null;
    private final Photo3DViewerListener mListener;

    public Photo3DViewer(MultiTouchViewer viewer, Photo3DViewerListener listener) {
        mListener = listener;
        nativeSetup();
        attachViewer(viewer);
    }

    public void attachViewer(MultiTouchViewer viewer) {
        mViewer = viewer;
        // Passes the viewer to native code. The Java field also lets onMessage ask the viewer for
        // a redraw.
        nativeAttachViewer(mViewer);
    }

    /**
     * Codes: 0 the camera faces editable plane arg1; 1 save progress, arg1 in percent; 2 save
     * done; 3 save failed, obj the reason. A redraw is requested after a camera change.
     */
    @Override
    public void onMessage(Message msg) {
        // With a null listener every event is dropped, including the redraw after a camera change.
        if (mListener == null) return;
        switch (msg.what) {
            case 0:
                mListener.onCameraDirChanged(msg.arg1);
                if (mViewer != null) mViewer.requestRender();
                break;
            case 1:
                // Converts percent to a fraction: arg1 of 50 gives 0.5.
                mListener.onExportProgress(msg.arg1 / 100f);
                break;
            case 2:
                Log.i(TAG, "export done");
                mListener.onExportSuccess();
                break;
            case 3:
                // A null obj is passed on as a null reason; any other object is reported by its
                // toString.
                mListener.onExportFailed(msg.obj == null ? null : msg.obj.toString());
                break;
            default:
                break;
        }
    }

    private native void nativeSetup();

    private native void nativeAttachViewer(MultiTouchViewer viewer);

    public native void nativeRelease(MultiTouchViewer viewer);

    public native void reset();

    public native void commit();

    public native void save(String directory);

    public native void appendingBorderModel(String filename);

    public native void addEditablePlane(String filename, int index);

    public native void setNumberOfEditablePlane(int count);

    public native void activeEditablePlane(int index);

    public native int getEditablePlaneFaceTo();

    public native void faceToEditablePlane(int index, float len);

    public native void setBorderTexture(int width, int height, byte[] data, int config);

    public native void setBack(int width, int height, byte[] data, int config);

    public native void setBackGradientColor(float[] positions, float[] topColor, float[] bottomColor);

    public native void setNormalMode(boolean on);

    public native void setPreviewState(boolean on);

    public native void setGridState(boolean on);

    public native void setSizeMarksVisible(boolean visible);

    public native void setSizeType(int sizeType);

    public native void setHorizontalPlace(boolean horizontal);

    public native int addTexture();

    public native void removeTexture(int textureID);

    public native void editTextureData(int textureID, int width, int height, byte[] data, int config);

    public native void editTranslateX(int textureID, float longitude);

    public native void editTranslateY(int textureID, float latitude);

    public native void editScale(int textureID, float scale);

    public native void editRotate(int textureID, float rotate);

    public native void setTextureVisible(int textureID, boolean visibility);
}
