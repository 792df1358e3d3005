/*
 * Plays a parsed SVGA entity in this view: playVideo wraps it in a drawable, sets stop and detach
 * behavior, then starts it for the given loop count, one by default.
 */
package com.rentetia.m.exp.medal.view

import android.content.Context
import android.util.AttributeSet

import com.opensource.svgaplayer.SVGAImageView

import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADrawable

class MedalSVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SVGAImageView(context, attrs, defStyleAttr) {
    var iconPressId = 0
    fun playVideo(videoItem: SVGAVideoEntity, loops: Int = 1) {
        setImageDrawable(SVGADrawable(videoItem))
        // Forward fill with no clearing on stop leaves the final frame showing once the loops end,
        // while clearsAfterDetached still clears it when the view is detached.
        fillMode = FillMode.Forward
        isClearsAfterStop = false
        clearsAfterDetached = true
        this.loops = loops
        startAnimation()
    }
}
