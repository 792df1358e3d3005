/*
 * Inflates a full-screen overlay of controls for back, fullscreen, orientation and mute, plus a
 * seek bar and time labels, and forwards its clicks to a ControlBackCallback. A landscape flag is
 * shared between the back and orientation buttons: in landscape, back only returns to portrait,
 * and otherwise it asks for playback. The mute icon follows the Boolean that onCloseVoice returns.
 * voiceShow and setControlsVisible together decide whether the mute button is visible.
 */
package com.rentetia.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.rentetia.video.R
import unnamed.ControlBackCallback
import unnamed.clickWithTrigger

class CoverFullControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var backIv: AppCompatImageView? = null
    private var fullScreenIv: AppCompatImageView? = null
    private var voiceControlIv: AppCompatImageView? = null
    private var orientationIv: AppCompatImageView? = null
    private var currentTimeView: AppCompatTextView? = null
    private var totalTimeView: AppCompatTextView? = null
    private var progressBar: SeekBar? = null

    /**
     * May be null; every click handler uses a safe call, so clicks before setControlBack do
     * nothing.
     */
    private var controlBack: ControlBackCallback? = null


    private var voiceBgView: View? = null

    /**
     * Starts in portrait; only the orientation and back buttons change it, and each change is
     * passed to onRotationAnimationEnd.
     */
    private var landscape = false

    /**
     * Declared before the init block and set without calling the setter, so it is already true
     * when initViews runs; later writes show or hide the mute button at once.
     */
    var voiceShow = true
        set(value) {
            field = value
            voiceControlIv?.isVisible = value
        }


    /**
     * Inflation has to come first, because initViews looks up and wires the inflated children.
     */
    init {
        inflate(context, R.layout.item_video_full_control, this)
        initViews()
    }

    fun setControlsVisible(visibility: Boolean) {
        fullScreenIv?.isVisible = visibility
        orientationIv?.isVisible = visibility
        // The mute button stays hidden while voiceShow is false, even when all the other controls
        // are shown.
        voiceControlIv?.isVisible = visibility && voiceShow
        currentTimeView?.isVisible = visibility
        totalTimeView?.isVisible = visibility
        progressBar?.isVisible = visibility
        voiceBgView?.isVisible = visibility
    }

    fun setControlBack(mControlBack: ControlBackCallback?) {
        this.controlBack = mControlBack
    }

    fun setVoiceState(mute: Boolean) {
        // A true value shows the muted icon, and false shows the unmuted one.
        voiceControlIv?.setImageResource(if (mute) R.mipmap.ic_mute else R.mipmap.ic_unmute)
    }

    fun initViews() {


        // A tap on the overlay background reports onHideClick(true).
        this.findViewById<ConstraintLayout>(R.id.fullControlCl)
            .clickWithTrigger { _ ->
                controlBack?.onHideClick(true)
            }
        backIv = this.findViewById<AppCompatImageView>(R.id.fullControlBackIv)?.apply {
            clickWithTrigger { v ->
                if (landscape) {
                    landscape = false
                    controlBack?.onRotationAnimationEnd(landscape)
                    orientationIv?.setImageResource(R.mipmap.ic_video_lan)
                } else {
                    controlBack?.onPlayClick(!landscape)
                }
            }
        }
        fullScreenIv = this.findViewById<AppCompatImageView>(R.id.fullScreenIv)?.apply {
            clickWithTrigger { v ->
                controlBack?.onPlayClick(true)
            }
        }
        orientationIv = this.findViewById<AppCompatImageView>(R.id.lanScreenIv)?.apply {
            this.clickWithTrigger { view ->
                landscape = !landscape
                controlBack?.onRotationAnimationEnd(landscape)
                if (landscape) {
                    this.setImageResource(R.mipmap.ic_video_ori)
                } else {
                    this.setImageResource(R.mipmap.ic_video_lan)
                }
            }
        }
        voiceControlIv = this.findViewById(R.id.fullVoiceControlIv)
        voiceBgView = this.findViewById(R.id.fullVoiceControlBgView)
        voiceControlIv?.clickWithTrigger { view ->
            controlBack?.onCloseVoice()?.let {
                setVoiceState(it)
            }
        }
        initSeekViews()
    }

    fun initSeekViews() {
        // Only looks up the seek bar and time labels; no listeners are attached to them here.
        progressBar = this.findViewById(R.id.progress)
        currentTimeView = this.findViewById(R.id.current)
        totalTimeView = this.findViewById(R.id.total)
    }

}
