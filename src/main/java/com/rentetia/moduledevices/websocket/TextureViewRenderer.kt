/*
 * Puts WebRTC frames on this view through an EglRenderer, which does the GL drawing. The view
 * listens to its own SurfaceTexture, so the EGL surface follows the texture: it is made when the
 * texture appears or at init, and it is released when the texture goes away. onFrame reports the
 * first frame and any size or rotation change to the RendererEvents before it passes the frame on.
 */
package com.rentetia.moduledevices.websocket

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.GlRectDrawer
import org.webrtc.RendererCommon
import org.webrtc.ThreadUtils
import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import java.util.concurrent.CountDownLatch

/**
 * Draws WebRTC video frames on a TextureView, as SurfaceViewRenderer does on a SurfaceView, so the
 * video can be moved, scaled and overlapped like any other view.
 */
class TextureViewRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), VideoSink, TextureView.SurfaceTextureListener {

    private val eglRenderer = EglRenderer("TextureViewRenderer")
    private var rendererEvents: RendererCommon.RendererEvents? = null
    private var scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT
    private var firstFrameRendered = false
    private var frameWidth = 0
    private var frameHeight = 0
    private var frameRotation = 0

    init {
        surfaceTextureListener = this
    }

    fun init(sharedContext: EglBase.Context?, events: RendererCommon.RendererEvents?) {
        rendererEvents = events
        firstFrameRendered = false
        frameWidth = 0
        frameHeight = 0
        frameRotation = 0
        eglRenderer.init(sharedContext, EglBase.CONFIG_PLAIN, GlRectDrawer())
        // The texture may already have become available before init, so its callback came too
        // early to help and the EGL surface is made here.
        surfaceTexture?.let { eglRenderer.createEglSurface(it) }
    }

    fun release() {
        eglRenderer.release()
    }

    fun setMirror(mirror: Boolean) {
        eglRenderer.setMirror(mirror)
    }

    fun setScalingType(type: RendererCommon.ScalingType) {
        scalingType = type
        requestLayout()
    }

    /** A TextureView is scaled with its layout, so there is no buffer size to fix here. */
    fun setEnableHardwareScaler(enabled: Boolean) {
    }

    override fun onFrame(frame: VideoFrame) {
        if (!firstFrameRendered) {
            firstFrameRendered = true
            rendererEvents?.onFirstFrameRendered()
        }
        // A change in rotation alone counts: going from rotation 0 to 90 on a 640x480 buffer fires
        // the event although the buffer's size stays the same.
        if (frame.rotatedWidth != frameWidth || frame.rotatedHeight != frameHeight || frame.rotation != frameRotation) {
            frameWidth = frame.rotatedWidth
            frameHeight = frame.rotatedHeight
            frameRotation = frame.rotation
            // The event gets the buffer's unrotated size plus the rotation, not the rotated size
            // compared above.
            rendererEvents?.onFrameResolutionChanged(frame.buffer.width, frame.buffer.height, frame.rotation)
        }
        eglRenderer.onFrame(frame)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        eglRenderer.createEglSurface(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        val latch = CountDownLatch(1)
        // Waits until the render thread has dropped the EGL surface, so nothing draws into the
        // texture after it is given back; returning true lets the TextureView release it.
        eglRenderer.releaseEglSurface { latch.countDown() }
        ThreadUtils.awaitUninterruptibly(latch)
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
