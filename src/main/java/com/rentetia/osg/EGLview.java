/*
 * Wraps a native scene viewer in a GLSurfaceView. Construction creates and initializes a viewer
 * through OsgNativeLib, keeps its handle, and installs a renderer that forwards surface creation,
 * resize and each frame to that handle. Rendering happens on demand: frames are drawn only when
 * requestRender is called, which the touch handler does after passing each event's pointers to
 * native code. The EGL context is requested for OpenGL ES 2 and kept across pauses. The config
 * chooser picks a surface whose color bits match exactly and whose depth and stencil meet a
 * minimum.
 */
package com.rentetia.osg;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class EGLview extends GLSurfaceView implements View.OnTouchListener
{
    private static String TAG = "EGLview";

    /**
     * Native viewer handle returned by createViewer; every native call from this view and its
     * renderer passes it.
     */
    private long viewerHandle;

    private OsgNativeLib nativeLib;
    private int viewerMode = 0;

    enum TouchMode {
        NONE,
        DRAG,
        MDRAG,
        ZOOM,
        ACTUALIZE
    }

    enum ViewRole {
        PRINCIPAL,
        SECONDARY
    }

    enum ToggleState {
        ON,
        OFF
    }

    TouchMode touchMode = TouchMode.NONE;
    ViewRole viewRole = ViewRole.PRINCIPAL;
    ToggleState state = ToggleState.ON;
    PointF primaryPoint = new PointF(0, 0);
    long lastEventTime = 0;
    PointF secondaryPoint = new PointF(0, 0);
    long gestureStartTime = 0;

    public long getViewerHandle() {
        return viewerHandle;
    }

    /**
     * Always builds an opaque surface with at least 16 depth and 8 stencil bits, which selects the
     * 5-6-5 color config with no alpha.
     */
    public EGLview(Context context, OsgNativeLib lib, int mode) {
        super(context);
        nativeLib = lib;
        viewerMode = mode;
        setupEgl(false, 16, 8);
    }

    /**
     * The viewer is uninitialized first and only then released, using the same handle the renderer
     * holds.
     */
    public void destroyViewer() {
        nativeLib.uninitializeViewer(viewerHandle);
        nativeLib.releaseViewer(viewerHandle);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int keyvalue = event.getUnicodeChar();
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // no case below; only the positions from the next move reach native code.
        int actionCode = event.getAction () & MotionEvent.ACTION_MASK;
        int count = event.getPointerCount() ;
        if (count > 0) {
            // Every pointer's current position is sent on each event, indexed by its position in
            // the event rather than its pointer id; for a two-finger move the array holds entries
            // 0 and 1.
            NativeTouchData[] touchData = new NativeTouchData[count];
            for (int i = 0 ; i < count ; i ++) {
                touchData[i] = new NativeTouchData();
                touchData[i].index = i;
                touchData[i].x = event.getX(i);
                touchData[i].y = event.getY(i);
            }
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    nativeLib.viewerTouchBegin(viewerHandle, touchData);
                    break;

                case MotionEvent.ACTION_MOVE:
                    nativeLib.viewerTouchMove(viewerHandle,touchData);

                    break;

                case MotionEvent.ACTION_UP:
                    nativeLib.viewerTouchEnd(viewerHandle, touchData);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    nativeLib.viewerTouchCancel(viewerHandle, touchData);
                    break;
            }
        }

        // Called for every event, even unhandled actions, because the view only redraws on
        // request.
        requestRender();
        return true;
    }

    /**
     * Runs on the GL thread; being static, it refers only to the library and handle it is given,
     * not to the view.
     */
    static class ViewerRenderer implements Renderer {
        private final long viewerHandle;
        private final OsgNativeLib nativeLib;

        public ViewerRenderer(OsgNativeLib nativeLib, long viewerHandle) {
            this.nativeLib = nativeLib;
            this.viewerHandle = viewerHandle;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            Log.d(EGLview.TAG, String.format("onDrawFrame %d\n", viewerHandle));
            nativeLib.viewerStep(viewerHandle);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d(EGLview.TAG, "JAVA onSurfaceChanged");
            nativeLib.viewerResize(viewerHandle, width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.d(EGLview.TAG, "JAVA onSurfaceCreated");
            nativeLib.viewerSetup(viewerHandle);
        }
    }

    /**
     * Order matters: GLSurfaceView requires the context factory and config chooser to be set
     * before setRenderer, and the viewer handle must exist before the renderer is built because
     * the renderer copies it.
     */
    private void setupEgl(boolean translucent, int depth, int stencil) {
        setOnTouchListener(this);
        if (translucent) {
            // Translucent surface so the content behind the view can show through.
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        setEGLContextFactory(new ContextFactory());

        setEGLConfigChooser( translucent ?
                new ConfigChooser(8, 8, 8, 8, depth, stencil) :
                new ConfigChooser(5, 6, 5, 0, depth, stencil) );
        // Keeps the EGL context while paused, so the native scene need not be set up again where
        // the device allows it.
        setPreserveEGLContextOnPause(true);

        viewerHandle = nativeLib.createViewer(viewerMode);
        nativeLib.initializeViewer(viewerHandle);

        setRenderer( new ViewerRenderer(nativeLib, viewerHandle) );

        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * eglGetError returns and clears one error at a time, so the loop logs every pending error
     * until EGL_SUCCESS.
     */
    private static void checkEglError(String prompt, EGL10 egl) {
         int error;
         while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
           Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
     }

     static class ContextFactory implements EGLContextFactory {
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        private ContextFactory() {
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            Log.w(TAG, "creating OpenGL ES 2.0 context");
            checkEglError("Before eglCreateContext", egl);
            // Requests client version 2 through the version attribute; the list ends with
            // EGL_NONE.
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            checkEglError("After eglCreateContext", egl);
            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            Log.w(TAG, "destroyContext OpenGL ES 2.0 context");
            egl.eglDestroyContext(display, context);
        }
    }

    static class ConfigChooser implements EGLConfigChooser {
        /**
         * Wanted channel sizes: depth and stencil are minimums, while color sizes must match
         * exactly.
         */
        protected int redSize;
        protected int greenSize;
        protected int blueSize;
        protected int alphaSize;
        protected int depthSize;
        protected int stencilSize;

        public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
            redSize = r;
            greenSize = g;
            blueSize = b;
            alphaSize = a;
            depthSize = depth;
            stencilSize = stencil;
        }

        /**
         * Minimal query of at least 4 bits per color channel and an es2Bit renderable type; exact
         * sizes are checked later by findMatchingConfig.
         */
        private static int es2Bit = 4;
        private static int[] configSpec = {
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, es2Bit,
                EGL10.EGL_NONE
        };
        // Reused buffer for reading a single config attribute
        private int[] m_value = new int[1];

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // Get the number of minimally matching EGL configurations
            int[] numberConfigurations = new int[1];
            // The first call passes a null array to learn only how many configs match, so the
            // array can be sized for the second call.
            egl.eglChooseConfig(display, configSpec, null, 0, numberConfigurations);

            int configurationsNumber = numberConfigurations[0];

            if (configurationsNumber <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            // Allocate then read the array of minimally matching EGL configs
            EGLConfig[] configurations = new EGLConfig[configurationsNumber];
            egl.eglChooseConfig(display, configSpec, configurations, configurationsNumber, numberConfigurations);
            return findMatchingConfig(egl, display, configurations);
        }


        /**
         * Returns the first config, in EGL's order, that has at least the wanted depth and stencil
         * and exactly the wanted color sizes. For the 5,6,5,0 chooser with depth 16, an RGB565
         * config with 24 depth and 8 stencil passes, while an RGBA8888 one is skipped. Returns
         * null when none match.
         */
        public EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display,
                                            EGLConfig[] configurations) {
            for (EGLConfig config : configurations) {
                int eglDepthSize = getAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
                int eglStencilSize = getAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
                if ((eglDepthSize < depthSize) || (eglStencilSize < stencilSize)) {
                    continue;
                }
                // r,g, b and a must match
                int eglRedSize = getAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                int eglGreenSize = getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                int eglBlueSize = getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                int eglAlphaSize = getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                if ((eglRedSize != redSize) || (eglGreenSize != greenSize)
                        || (eglBlueSize != blueSize) ||(eglAlphaSize != alphaSize)) {
                    continue;
                }
                return config;
            }
            return null;
        }

        /**
         * Reads into the shared one-element m_value buffer, so calls on one chooser must not
         * overlap; a failed query returns defaultValue, 0 here, which fails any positive depth or
         * stencil minimum.
         */
        private int getAttrib(EGL10 egl, EGLDisplay display,
                              EGLConfig config, int attribute, int defaultValue) {
            if (egl.eglGetConfigAttrib(display, config, attribute, m_value)) {
                return m_value[0];
            }
            return defaultValue;
        }
    }
}
