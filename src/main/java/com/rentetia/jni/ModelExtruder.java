package com.rentetia.jni;

import android.os.Message;
import android.util.Log;

/**
 * Java half of the native pen-holder scene: builds the base model (shape, pen count), carves the
 * stickers' textures into it and exports the result; the native side reports back through
 * postEventFromNative, and the events reach the listener on the main thread.
 */
public class ModelExtruder extends NativeObject {

    private static final String TAG = "ModelExtruder";

    // Event codes posted by the native side.
    private static final int MSG_MODEL_EXPORTED = 0;
    private static final int MSG_TEXTURE_CARVED = 1;
    private static final int MSG_CARVED_UPDATED = 2;
    private static final int MSG_BASE_MODEL_GENERATED = 3;

    public MultiTouchViewer mViewer = null;
    private IModelExtruderListener mListener;

    public ModelExtruder(MultiTouchViewer viewer, IModelExtruderListener listener) {
        nativeSetup();
        attachViewer(viewer);
        mListener = listener;
    }

    public void attachViewer(MultiTouchViewer viewer) {
        mViewer = viewer;
        nativeAttachViewer(mViewer);
    }

    /** Later events go to this listener; null drops them. */
    public void setListener(IModelExtruderListener listener) {
        mListener = listener;
    }

    /** arg1 carries the export result (1 success), the texture index or the model circumference; arg2 the carve result (1 success) or the model height. */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_MODEL_EXPORTED:
                Log.i(TAG, "model exported: " + msg.arg1);
                if (mListener != null) {
                    mListener.onModelExported(msg.arg1 == 1);
                }
                break;
            case MSG_TEXTURE_CARVED:
                if (mViewer != null) {
                    mViewer.requestRender();
                }
                if (mListener != null) {
                    mListener.onTextureCarved(msg.arg1, msg.arg2 == 1);
                }
                break;
            case MSG_CARVED_UPDATED:
                if (mViewer != null) {
                    mViewer.requestRender();
                }
                if (mListener != null) {
                    mListener.onCarvedUpdated();
                }
                break;
            case MSG_BASE_MODEL_GENERATED:
                if (mViewer != null) {
                    mViewer.requestRender();
                }
                if (mListener != null) {
                    mListener.onBaseModelGenerated(msg.arg1, msg.arg2);
                }
                break;
            default:
                break;
        }
    }

    private native void nativeSetup();

    private native void nativeAttachViewer(MultiTouchViewer viewer);

    public native void nativeRelease();

    public native void setBackColor(float[] color);

    public native void changePrinter(String name, float width, float depth, float height);

    public native void setGridVisible(boolean visible);

    public native void setSizeTextVisible(boolean visible);

    public native void setCarveState(boolean on);

    public native void setGradientState(boolean on);

    public native void resetCamera();

    /** Builds the base model of the given shape for count pens; ends with onBaseModelGenerated. */
    public native void generateBaseModel(int shape, int count);

    /** Exports the carved model into the directory; ends with onModelExported. */
    public native void exportModel(String directory);

    public native float getCurrentModelCircumference();

    public native float getCurrentModelHeight();

    /** Carves the bitmap as texture index (0 main, 1 rim, 2+ text) into the model; ends with onTextureCarved. */
    public native void carveTexture(int index, android.graphics.Bitmap bitmap, float xOffset, float yOffset, float scale, float rotate);

    public native void removeTexture(int index);

    /** Horizontal shift of the main texture around the model, as a fraction of its circumference. */
    public native void setTextureTransX(float transX);

    public native void setSpliterCount(int count);

    public native void setBorderThickness(int level);

    public native void setSizeRatio(int level);
}
