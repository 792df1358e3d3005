/*
 * Inflates a small overlay of playback controls (voice toggle, fullscreen button and a tappable
 * container) and forwards each click to a ControlBackCallback. The constructor inflates before
 * binding views, and clicks reach the callback only once controlBack is assigned; voiceShow gates
 * the voice icon in its setter and in setControlsVisible.
 */
package com.rentetia.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.rentetia.video.R
import unnamed.ControlBackCallback
import unnamed.clickWithTrigger

class CoverSmallControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Setting this applies at once, and setControlsVisible also ANDs it in, so a later show call
     * cannot reveal the voice icon while it is false.
     */
    var voiceShow = true
        set(value) {
            field = value
            voiceControlView?.isVisible = value
        }
    var voiceControlView: AppCompatImageView? = null
    var voiceControlBgView: View? = null
    var fullscreenView: AppCompatImageView? = null
    var controlBack: ControlBackCallback? = null
    init {
        inflate(context, R.layout.item_video_smalll_control, this)
        initViews()
    }


    private fun onSmallControlClick(layout: ConstraintLayout) {
        controlBack?.onHideClick(false)
    }


    private fun onVoiceClick(view: AppCompatImageView) {
        // The callback's result is taken as the new mute state; with no callback this yields true,
        // the muted icon.
        setVoiceState(controlBack?.onCloseVoice() ?: true)
    }

    private fun onFullscreenClick(view: AppCompatImageView) {
        controlBack?.onPlayClick(false)
    }

    fun setControlsVisible(visibility: Boolean) {
        // Example: visibility true with voiceShow false leaves the voice icon hidden while the
        // fullscreen button and background show.
        voiceControlView?.isVisible = visibility && voiceShow
        fullscreenView?.isVisible = visibility
        voiceControlBgView?.isVisible = visibility
    }

    /**
     * Must run after inflate, since every lookup reads the inflated layout.
     */
    fun initViews() {
        voiceControlView = findViewById(R.id.voiceControlIv)
        voiceControlBgView = findViewById(R.id.voiceControlSmallBgView)
        findViewById<ConstraintLayout>(R.id.smallControlCl).clickWithTrigger(block = this::onSmallControlClick)
        voiceControlView?.clickWithTrigger(block = this::onVoiceClick)
        fullscreenView = findViewById(R.id.fullscreenIv)
        fullscreenView?.clickWithTrigger(block = this::onFullscreenClick)
    }

    fun setVoiceState(mute: Boolean) {
        voiceControlView?.setImageResource(if (mute) R.mipmap.ic_mute else R.mipmap.ic_unmute)
    }
}
