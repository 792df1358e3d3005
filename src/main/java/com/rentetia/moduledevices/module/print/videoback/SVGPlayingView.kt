/*
 * An SVGA image view that plays the bundled videoplay.svga animation while it is attached and
 * visible, and stops it on detach. Both attaching and a change to VISIBLE call loadVideo.
 * loadVideo decodes the asset through one lazily created SVGAParser and starts the animation in
 * the completion callback, but only if the view is still attached.
 */
package com.rentetia.moduledevices.module.print.videoback

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.MalformedURLException
import java.security.NoSuchAlgorithmException
import kotlin.jvm.Throws

class SVGPlayingView : SVGAImageView {

    @JvmOverloads
    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var player: SVGAParser ? = null

    /**
     * Creates the parser on first use and reuses it for every later decode.
     */
    private fun getSvgPlayer(): SVGAParser {
        if (player == null) {
            player = SVGAParser(context)
        }
        return player!!
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Loading is skipped while the view is already animating or not visible; setVisibility
        // covers a view that is made visible later.
        if (!isAnimating() && visibility == View.VISIBLE) {
            loadVideo()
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
        if (!isAnimating() && visibility == View.VISIBLE) {
            loadVideo()
        }
    }

    private fun loadVideo(){
        // Each call decodes the asset anew. A decode error is ignored and leaves the view without
        // a drawable.
        getSvgPlayer().decodeFromAssets("videoplay.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                setImageDrawable(SVGADrawable(videoItem))
                // clearsAfterStop removes the drawn frame once the animation stops, for example on
                // detach.
                clearsAfterStop = true
                callback = object : SVGACallback {
                    override fun onStep(frame: Int, percentage: Double) {}

                    override fun onPause() {}

                    override fun onFinished() {}
                }
                // The view may have been detached before decoding finished, so the animation
                // starts only if it is still attached.
                if (isAttachedToWindow) {
                    startAnimation()
                }
            }

        })
    }

}
