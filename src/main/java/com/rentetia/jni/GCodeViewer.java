/*
 * Java peer of a native G-code viewer. The constructor creates the native object and binds it to a
 * MultiTouchViewer. Native events then arrive in onMessage: what 0 is only logged, 1 triggers a
 * redraw and a loadUpdate, and 2 passes arg1 and arg2 to loadFinish and redraws.
 */
package com.rentetia.jni;

import android.os.Message;
import android.util.Log;

import com.rentetia.mainjni.IGcodeListener;

public class GCodeViewer extends NativeObject {

    private String TAG = "GCodeViewer";
    private MultiTouchViewer mViewer = null;
    /**
     * May be null; each listener call checks for this first.
     */
    private final IGcodeListener mOsgListener;

    public GCodeViewer(MultiTouchViewer viewer, IGcodeListener gcodeListener) {
        nativeSetup();
        attachViewer(viewer);
        mOsgListener = gcodeListener;
    }

    public void attachViewer(MultiTouchViewer viewer) {
        // The field is set before the native attach, so onMessage can redraw the viewer passed
        // here.
        mViewer = viewer;
        nativeAttachViewer(mViewer);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Log.i(TAG, String.format("GCode start."));
                break;
            case 1:
                Log.i(TAG, String.format("GCode Chunk Update."));
                // Redraws before notifying the listener, so each chunk is drawn as it arrives.
                mViewer.requestRender();
                if (mOsgListener != null) {
                    mOsgListener.loadUpdate();
                }
                break;
            case 2:
                Log.i(TAG, String.format("GCode end load. "));
                if (mOsgListener != null) {
                    mOsgListener.loadFinish(msg.arg1, msg.arg2);
                }
                // On the end event the listener runs first, then the final redraw is requested.
                mViewer.requestRender();
                break;
            default:
                break;
        }
    }

    private native void nativeSetup();

    public native void nativeRelease();

    private native void nativeAttachViewer(MultiTouchViewer viewer);

    public native void showFromSGCode(String filename);

    public native void showFromGCode(String filename);

    public native int layerNum();

    public native int stepNum(int layerIndex);

    public native void setVisLayer(int start_layer, int end_layer);
}
