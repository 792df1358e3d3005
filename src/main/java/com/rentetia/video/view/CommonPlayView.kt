/*
 * Shows a play, pause or loading icon according to the PlayEnum given to setPlayState. While
 * loading, it is disabled and loops an animated drawable, which is stopped when the state changes
 * or the view is detached.
 */
package com.rentetia.video.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.video.R

/**
 * 播放按钮
 */
class CommonPlayView : AppCompatImageView {

    @JvmField
    var playState = PlayEnum.PLAY

    /**
     * True only in the PLAY state, which shows the start icon; LOADING and PAUSE both give false.
     */
    fun isPlaying(): Boolean {
        return playState == PlayEnum.PLAY
    }

    fun setPlayState(type: PlayEnum) {
        playState = type
        when (type) {
            PlayEnum.LOADING -> {
                this.isEnabled = false
                startLoadingAnimation()
            }

            PlayEnum.PLAY -> {
                stopAnimation()
                this.isEnabled = true
                setImageResource(R.mipmap.ic_video_start)
            }

            PlayEnum.PAUSE -> {
                stopAnimation()
                this.isEnabled = true
                setImageResource(R.mipmap.ic_video_pause)
            }
        }
    }

    private fun startLoadingAnimation() {
        setImageResource(com.rentetia.libutils.R.drawable.common_loading_anim)
        // The cast assumes the loading resource is an animation drawable; any other drawable type
        // would throw here.
        val anim = drawable as AnimationDrawable
        if (!anim.isRunning) {
            // Looping is switched on so that the loading animation repeats until stopAnimation is
            // called.
            anim.isOneShot = false
            anim.start()
        }
    }

    private fun stopAnimation() {
        if (drawable != null && drawable is AnimationDrawable) {
            (drawable as AnimationDrawable).stop()
        }
    }

    /**
     * Stops the looping animation when the view leaves the window, so it does not keep running
     * while detached.
     */
    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
