package com.rentetia.jni;

import android.os.Message;
import android.util.Log;

/**
 * Java half of the native parking-sign scene: loads the base and plate models, carves a text
 * texture into the plate, resizes it and exports the result; the native side reports back through
 * postEventFromNative, and the events reach the listener on the main thread.
 */
public class PlateCarver extends NativeObject {

    private static final String TAG = "PlateCarver";

    // Event codes posted by the native side.
    private static final int MSG_MODEL_LOADED = 0;
    private static final int MSG_MODEL_RESIZED = 1;
    private static final int MSG_MODEL_CARVED = 2;
    private static final int MSG_MODEL_EXPORTED = 3;

    private MultiTouchViewer mViewer = null;
    private final IPlateCarverListener mListener;

    public PlateCarver(MultiTouchViewer viewer, IPlateCarverListener listener) {
        nativeSetup();
        attachViewer(viewer);
        mListener = listener;
    }

    public void attachViewer(MultiTouchViewer viewer) {
        mViewer = viewer;
        nativeAttachViewer(mViewer);
    }

    /** arg1 carries the model index or the export/carve result (1 success), arg2 the load result (1 success) or the new size type. */
    @Override
    public void onMessage(Message msg) {
        if (mViewer != null) {
            mViewer.requestRender();
        }
        if (mListener == null) {
            return;
        }
        switch (msg.what) {
            case MSG_MODEL_LOADED:
                mListener.onModelLoaded(msg.arg1, msg.arg2 == 1);
                break;
            case MSG_MODEL_RESIZED:
                mListener.onModelResized(msg.arg1, msg.arg2);
                break;
            case MSG_MODEL_CARVED:
                mListener.onModelCarved(msg.arg1 == 1);
                break;
            case MSG_MODEL_EXPORTED:
                mListener.onModelExported(msg.arg1 == 1);
                break;
            default:
                Log.i(TAG, "event " + msg.what);
                break;
        }
    }

    private native void nativeSetup();

    private native void nativeAttachViewer(MultiTouchViewer viewer);

    public native void nativeRelease();

    public native void changePrinter(String name, float width, float depth, float height);

    /** Background colour and plate colour, RGBA in 0..1. */
    public native void setBackColor(float[] backColor, float[] plateColor);

    public native void loadBaseModel(String path);

    public native void loadPlateModel(String path);

    public native void setSizeType(int sizeType);

    public native void setCarveThicknessType(int thicknessType);

    /** Carves the text bitmap (width x height pixels in the given pixel format) into the plate. */
    public native void carveTextTexture(int width, int height, byte[] data, int pixelFormat);

    public native void exportModel(String directory);
}
