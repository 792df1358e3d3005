/*
 * Creates and destroys an EGL display, pbuffer surface and OpenGL ES 3 context on the calling
 * thread. This gives native rendering a current GL context without any on-screen view.
 * initialize() must come before any GL work, and uninitialize() must run on the same thread
 * afterwards.
 */
package com.rentetia.jni;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ManualEGL {
	private EGL10 egl;
	/**
	 * Each handle starts as its EGL "none" sentinel, which uninitialize() checks before releasing
	 * it.
	 */
	private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
	private EGLContext context = EGL10.EGL_NO_CONTEXT;
	private EGLSurface surface = EGL10.EGL_NO_SURFACE;

	public ManualEGL() {}

	public void initialize() {
		int[] versions = new int[2];
		// This is the standard EGL attribute key for the client API version; the value 3 below
		// requests an OpenGL ES 3 context.
		int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// The major and minor EGL version are written into versions[0] and versions[1], which are
		// only logged.
		egl.eglInitialize(display, versions);

		Log.i("ManualEGL", "version ->" + versions[0] + " " + versions[1]);

		int[] configAttributes = { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_SURFACE_TYPE, 4, EGL10.EGL_NONE };

		int[] numConfig = new int[1];
		EGLConfig[] configs = new EGLConfig[1];
		// The configs array has room for one entry, so only the first matching config is used.
		egl.eglChooseConfig(display, configAttributes, configs, 1, numConfig);
		int[] contextAttributes = { EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE };
		surface = egl.eglCreatePbufferSurface(display, configs[0], null);
		context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, contextAttributes);
		// Binds the context to this thread. GL calls from other threads do not see it.
		egl.eglMakeCurrent(display, surface, surface, context);
	}

	public void uninitialize() {
		// The context must be released from the thread before the surface is destroyed. Each
		// handle is reset to its sentinel, so a second call does nothing. A call without
		// initialize() also touches no EGL object.
		if (surface != EGL10.EGL_NO_SURFACE) {
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(display, surface);
			surface = EGL10.EGL_NO_SURFACE;
		}

		if (context != EGL10.EGL_NO_CONTEXT) {
			egl.eglDestroyContext(display, context);
			context = EGL10.EGL_NO_CONTEXT;
		}

		if (display != EGL10.EGL_NO_DISPLAY) {
			// Terminated last, after the surface and context that belong to this display are gone.
			egl.eglTerminate(display);
			display = EGL10.EGL_NO_DISPLAY;
		}
	}

}
