/*
 * Plays an upload animation from a bundled SVGA asset while the view is attached and visible.
 * Attaching, or becoming visible, starts an asset decode when nothing is animating. The decoded
 * result is applied in a callback, and playback starts there only if the view is still attached.
 * Detaching stops playback before the base class detaches.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import java.net.MalformedURLException
import java.security.NoSuchAlgorithmException
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 上传svg动画播放
 *
 */
class SVGUploadView : SVGAImageView {

    private var svgaPlayer: SVGAParser? = null
    /**
     * Creates the parser on first use and reuses it for later decodes.
     */
    private val svgPlayer: SVGAParser
        get() {
            if (svgaPlayer == null) {
                svgaPlayer = SVGAParser(context)
            }
            return svgaPlayer!!
        }

    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    constructor(context: Context) : this(context, null)
    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isAnimating() && visibility == View.VISIBLE) {
            playUploadAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        if (isAnimating()) {
            stopAnimation()
        }
        super.onDetachedFromWindow()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Runs after the base call, so the new visibility is already in place.
        if (!isAnimating() && visibility == View.VISIBLE) {
            playUploadAnimation()
        }
    }

    private fun playUploadAnimation() {
        // The asset is decoded again on every call, and a failed decode shows nothing.
        svgPlayer.decodeFromAssets("uploadding.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                this@SVGUploadView.setImageDrawable(SVGADrawable(videoItem))
                // Clears the drawn frame once playback stops.
                this@SVGUploadView.clearsAfterStop = true
                this@SVGUploadView.callback = UploadAnimCallback()
                // The decode can finish after the view has left the window, so playback starts
                // only while it is attached.
                if (this@SVGUploadView.isAttachedToWindow) {
                    this@SVGUploadView.startAnimation()
                }
            }
        })
    }
}
