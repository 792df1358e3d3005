/*
 * A GLSurfaceView that hosts an OpenGL ES 3 surface and hands rendering and touch input to native
 * methods. Construction creates the native surface, registers the view as its own touch and key
 * listener, sets up the EGL config chooser and a Renderer, and draws only on request. Touch events
 * become NativeTouchData arrays passed to native begin, move, end and cancel calls, then request a
 * frame, which reaches viewerRenderOneFrame through Renderer.onDrawFrame. A shared volatile flag
 * makes initializeNative and uninitializeNative call the native manager only on a state change.
 */
package com.rentetia.jni;

import android.content.Context;
import android.opengl.GLSurfaceView;
import com.rentetia.osg.NativeTouchData;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public final class ViewerSurface extends GLSurfaceView implements android.view.View.OnTouchListener, android.view.View.OnKeyListener {
    private static final boolean DEBUG = false;
    /**
     * Shared by all instances; volatile makes the flag visible across threads, but the check and
     * the set in initializeNative and uninitializeNative are separate steps.
     */
    private static volatile boolean mIsLibLoaded = false;
    private static String TAG = "ViewerSurface";
    private static final native void viewerManagerInit();
    private static final native void viewerManagerUninit();
    public native void viewerNativeSetup();
    private native void viewerSetBackColor(float[] config);
    public native void viewerRenderOneFrame();
    public native void viewerSizeChanged(int width, int height);
    public native void viewerTouchCancel(NativeTouchData[] touchData);
    public native void viewerTouchEnd(NativeTouchData[] touchData);
    public native void viewerTouchMove(NativeTouchData[] touchData);
    public native void viewerTouchBegin(NativeTouchData[] touchData);
    public long mNativeSurface = 0L;

    private native void createNativeSurface();

    public native void releaseNativeSurface();

    /**
     * Optional listener; onTouch checks for null before each call, so leaving it unset only skips
     * the callback.
     */
    public TouchCallBack mTouchCallBack;

    public ViewerSurface(Context context) {
        super(context);
        // The default constructor asks for the translucent 8-8-8-8 colour config with a depth size
        // of 24 and a stencil size of 0.
        init(true, 24, 0);
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void checkEgl(String message, EGL10 egl) {
        checkEglError(message, egl);
    }

    // Drains and logs every pending EGL error until EGL_SUCCESS is reported.
    private static void checkEglError(String message, EGL10 egl) {
        // Each non-success code is logged in hex with the caller's message, and the loop keeps
        // calling eglGetError until success comes back, so no stale error is left for a later
        // check.
        while (true) {
            int error = egl.eglGetError();
            if (error == 12288)
                break;
            Log.e(TAG, String.format("%s: EGL error: 0x%x", message, Integer.valueOf(error)));
        }
        return;
    }

    private void init(boolean translucent, int depthSize, int stencilSize) {
        // Runs before setRenderer, so the native surface exists before the GL thread can call
        // onSurfaceCreated; GLSurfaceView also needs the client version and config chooser set
        // before setRenderer, and setRenderMode after it.
        createNativeSurface();
        setOnTouchListener(this);
        setOnKeyListener(this);
        setEGLContextClientVersion(3);
        // The chooser needs the colour sizes to match exactly, so the opaque path accepts only
        // 5-6-5 configs with no alpha.
        setEGLConfigChooser(translucent ? new ConfigChooser(8, 8, 8, 8, depthSize, stencilSize) : new ConfigChooser(5, 6, 5, 0, depthSize, stencilSize));
        setPreserveEGLContextOnPause(true);
        setRenderer(new Renderer(this));
        // With on-demand rendering, frames are drawn only when requestRender is called (as onTouch
        // does) or when the surface changes.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public static void initializeNative() {
        if (!mIsLibLoaded) {
            viewerManagerInit();
            mIsLibLoaded = true;
        }
    }

    public static void uninitializeNative() {
        if (mIsLibLoaded) {
            viewerManagerUninit();
            mIsLibLoaded = false;
        }
    }

    /**
     * Frees the native surface when the view is garbage-collected, then runs the superclass
     * finalizer.
     */
    @Override
    public void finalize() throws Throwable {
        releaseNativeSurface();
        super.finalize();
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Returns true, so the view consumes every key event it receives.
        return true;
    }

    @Override
    public boolean onKeyDown(int i, android.view.KeyEvent keyEvent) {
        keyEvent.getUnicodeChar();
        return true;
    }

    @Override
    public boolean onKeyUp(int i, android.view.KeyEvent keyEvent) {
        // Key codes 4, 82 and 84 skip the getUnicodeChar call, but all key-ups still return true
        // and are consumed.
        switch (i) {
            case 4:
            case 82:
            case 84:
                break;
            default:
                keyEvent.getUnicodeChar();
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // One NativeTouchData is built per pointer; index holds the pointer's position in the
        // event, not its pointer id.
        int k = event.getPointerCount();
        if (k > 0) {
            // Masking with 0xFF drops the pointer-index bits, so a second finger going down
            // (0x0105 & 0xFF = 5) matches no case below and reaches no native call.
            int i = event.getAction() & 0xFF;
            NativeTouchData[] touchData = new NativeTouchData[k];
            int j = 0;
            while (j < k) {
                NativeTouchData nativeTouchData = new NativeTouchData();
                touchData[j] = nativeTouchData;
                nativeTouchData.index = j;
                touchData[j].x = event.getX(j);
                touchData[j].y = event.getY(j);
                j++;
            }

            switch (i) {
                case android.view.MotionEvent.ACTION_DOWN:
                    // Down and move call native code before the callback, while up and cancel call
                    // the callback before native code.
                    viewerTouchBegin(touchData);
                    if (mTouchCallBack != null) {
                        mTouchCallBack.touchEvent(TouchType.DOWN);
                    }
                    break;

                case android.view.MotionEvent.ACTION_MOVE:
                    viewerTouchMove(touchData);
                    if (mTouchCallBack != null) {
                        mTouchCallBack.touchEvent(TouchType.MOVE);
                    }
                    break;

                case android.view.MotionEvent.ACTION_UP:
                    if (mTouchCallBack != null) {
                        mTouchCallBack.touchEvent(TouchType.UP);
                    }
                    viewerTouchEnd(touchData);
                    break;

                case android.view.MotionEvent.ACTION_CANCEL:
                    if (mTouchCallBack != null) {
                        mTouchCallBack.touchEvent(TouchType.CANCEL);
                    }
                    viewerTouchCancel(touchData);
                    break;
            }
        }
        // A frame is requested after every event, including unmatched actions and an event with no
        // pointers.
        requestRender();
        return true;
    }

    public void setBackColor(float r, float g, float b, float a) {
        // Colour components go to native code in r, g, b, a order.
        float[] config = {r, g, b, a};
        this.viewerSetBackColor(config);
    }

    public ViewerSurface(Context context, boolean translucent, int depthSize, int stencilSize) {
        super(context);
        init(translucent, depthSize, stencilSize);
    }

    public static class ConfigChooser implements EGLConfigChooser {
        private static int EGL_OPENGL_ES_BIT = 4;
        private static int[] s_configAttribs2;
        protected int mAlphaSize;
        protected int mBlueSize;
        protected int mDepthSize;
        protected int mGreenSize;
        protected int mRedSize;
        protected int mStencilSize;
        /**
         * One scratch slot is reused by every attribute query, so findConfigAttrib reads it
         * straight after each call.
         */
        private int[] mValue = new int[1];

        static {
            s_configAttribs2 = new int[]{12324, 4, 12323, 4, 12322, 4, 12352, 4, 12344};
        }

        public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
            mRedSize = r;
            mGreenSize = g;
            mBlueSize = b;
            mAlphaSize = a;
            mDepthSize = depth;
            mStencilSize = stencil;
        }

        /**
         * On a failed query the default is returned; callers pass 0, so a failed depth query
         * counts as a depth of 0.
         */
        private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
            if (egl.eglGetConfigAttrib(display, config, attribute, mValue))
                return mValue[0];
            return defaultValue;
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] configCount = new int[1];
            // The first call passes no array and only fetches the match count; the second fills an
            // array of exactly that size.
            egl.eglChooseConfig(display, s_configAttribs2, null, 0, configCount);
            int i = configCount[0];
            // An empty match list throws here instead of returning null.
            if (i <= 0)
                throw new IllegalArgumentException("No configs match configSpec");
            EGLConfig configs[] = new EGLConfig[i];
            egl.eglChooseConfig(display, s_configAttribs2, configs, i, configCount);
            return chooseConfig(egl, display, configs);
        }

        /**
         * Returns the first config, in array order, whose values compared against mDepthSize and
         * mStencilSize are at least the request and whose four colour sizes equal it exactly; for
         * 8,8,8,8 with depth 24, an 8,8,8,8 config with depth 24 and stencil 8 passes and an
         * 8,8,8,0 one is skipped.
         */
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            int j = configs.length;
            int i = 0;
            EGLConfig config;
            while (true) {
                if (i < j) {
                    config = configs[i];
                    int k = findConfigAttrib(egl, display, config, 12325, 0);
                    int m = findConfigAttrib(egl, display, config, 12326, 0);
                    if ((k >= mDepthSize) && (m >= mStencilSize)) {
                        k = findConfigAttrib(egl, display, config, 12324, 0);
                        m = findConfigAttrib(egl, display, config, 12323, 0);
                        int n = findConfigAttrib(egl, display, config, 12322, 0);
                        int alpha = findConfigAttrib(egl, display, config, 12321, 0);
                        if ((k == mRedSize) && (m == mGreenSize) && (n == mBlueSize) && (alpha == mAlphaSize))
                            break;
                    }
                } else {
                    config = null;
                    break;
                }
                i += 1;
            }

            // When nothing fits, the null is logged and still returned to the caller.
            if (config == null)
                Log.e(ViewerSurface.getLogTag(), String.format("Choose Null Config =============>"));
            return config;
        }
    }

    public static class Renderer implements GLSurfaceView.Renderer {
        /**
         * Every callback runs on the GL thread and forwards to this surface's native methods.
         */
        ViewerSurface mSurface;

        public Renderer(ViewerSurface surface) {
            mSurface = surface;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // The timing feeds only the debug log; the millisecond difference is cast to int.
            long startTime = System.currentTimeMillis();
            mSurface.viewerRenderOneFrame();
            long endTime = System.currentTimeMillis();
            Log.d(ViewerSurface.getLogTag(), String.format("onDrawFrame Elapse %d\n", new Object[]{Integer.valueOf((int) (endTime - startTime))}));
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d(ViewerSurface.getLogTag(), "ViewerSurface onSurfaceChanged");
            // Sends every new width and height to native code, including the first size after
            // creation.
            mSurface.viewerSizeChanged(width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            long startTime = System.currentTimeMillis();
            // Native setup runs on each onSurfaceCreated callback, with its duration logged.
            mSurface.viewerNativeSetup();
            long endTime = System.currentTimeMillis();
            Log.d(ViewerSurface.getLogTag(), String.format("ViewerSurface onSurfaceCreated nativeSetup %d\n", new Object[]{Integer.valueOf((int) (endTime - startTime))}));
        }
    }

    public static class ContextFactory implements EGLContextFactory {

        private  static  int EGL_CONTEXT_CLIENT_VERSION = 12440;
        private ContextFactory() {
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            Log.w(ViewerSurface.getLogTag(), "creating OpenGL ES 2.0 context");
            // Clearing pending errors first means the check after eglCreateContext logs only
            // errors from that call.
            ViewerSurface.checkEgl("Before eglCreateContext", egl);
            // Asks for client version 3, the same version that init passes to
            // setEGLContextClientVersion.
            int[] attribList = {EGL_CONTEXT_CLIENT_VERSION, 3, 12344};
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribList);
            ViewerSurface.checkEgl("After eglCreateContext", egl);
            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            Log.w(ViewerSurface.getLogTag(), "destroyContext OpenGL ES 2.0 context");
            egl.eglDestroyContext(display, context);
        }
    }
}
