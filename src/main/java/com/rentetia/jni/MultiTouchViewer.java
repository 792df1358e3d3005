/*
 * Sets up an OpenGL ES 3 surface whose renderer forwards surface creation, size changes and each
 * frame to native code, and keeps the EGL context across pauses. Frames are drawn only on request,
 * so each touch ends with requestRender.
 */
package com.rentetia.jni;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.rentetia.osg.NativeTouchData;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL view that native scene objects (GCodeViewer, MultiSlice, PlanetaryLamp) attach to and draw
 * into; it draws a frame on requestRender and passes every pointer of a touch to the native viewer.
 */
public class MultiTouchViewer extends GLSurfaceView {
    public long mNativeViewer = 0L;

    public MultiTouchViewer(Context context) {
        super(context);
        nativeSetup();
        setEGLContextClientVersion(3);
        setPreserveEGLContextOnPause(true);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                nativeSurfaceCreated();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                nativeSizeChanged(width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                nativeRenderFrame();
            }
        });
        // In this mode the renderer draws only when requestRender is called, and the attached
        // scene objects call it after native events.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Holds one entry per pointer in the event, with its index in this event and its
        // coordinates relative to the view.
        NativeTouchData[] touchData = new NativeTouchData[event.getPointerCount()];
        for (int i = 0; i < touchData.length; i++) {
            touchData[i] = new NativeTouchData();
            touchData[i].index = i;
            touchData[i].x = event.getX(i);
            touchData[i].y = event.getY(i);
        }
        nativeTouch(event.getActionMasked(), touchData);
        requestRender();
        // Returning true claims the whole gesture for this view.
        return true;
    }

    private native void nativeSetup();

    private native void nativeSurfaceCreated();

    private native void nativeSizeChanged(int width, int height);

    private native void nativeRenderFrame();

    private native void nativeTouch(int action, NativeTouchData[] touchData);

    public native void nativeRelease();

    public native void setNullScene();
}
