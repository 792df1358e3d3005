/*
 * A frame view for video settings, with a close icon and two switches for hard decoding and
 * recording. The layout is inflated into this view the first time the binding is read, and the
 * init block does that read outside edit mode. The setters store the switch listeners so
 * setRecodingEnable can change the recording switch without firing them.
 */
package com.rentetia.moduledevices.module.print.camera.print

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import unnamed.VideoSettingViewBinding
import unnamed.clickWithTrigger

class VideoSettingView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    /**
     * Inflated with attach set to true, so the layout becomes this view's child. Reading binding
     * in edit mode would inflate it in the layout preview, which init skips.
     */
    private val bindingLazy = lazy {
        VideoSettingViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
    val binding:VideoSettingViewBinding
        get() = bindingLazy.value
    var switch1Listener: CompoundButton.OnCheckedChangeListener?=null
    var switch2Listener: CompoundButton.OnCheckedChangeListener?=null


    init {
        if (!isInEditMode) {
            // Consumes clicks so they do not reach the views underneath
            setOnClickListener{
            }
            binding.closeIv.clickWithTrigger {
                setVisibility(GONE)
            }
            binding.hardDecodingSwitch.setClickable(true)
            binding.recordingSwitch.setClickable(true)
        }
    }

    fun setCloseListener(listener: View.OnClickListener){
        binding.closeIv.setOnClickListener(listener)
    }

    fun setHardDecodingOnCheckedChangeListener(listener : CompoundButton.OnCheckedChangeListener?){
        switch1Listener = listener
        binding.hardDecodingSwitch.setOnCheckedChangeListener(listener)
    }

    /**
     * Removes the listener before setChecked so the change made here does not reach it, then puts
     * back the stored recording listener. A listener set straight on the switch, without
     * setRecodingOnCheckedChangeListener, is dropped here.
     */
    fun setRecodingEnable(enable: Boolean){
        binding.recordingSwitch.setOnCheckedChangeListener(null)
        binding.recordingSwitch.setChecked(enable)
        binding.recordingSwitch.setOnCheckedChangeListener(switch2Listener)
    }

    fun setRecodingOnCheckedChangeListener(listener:CompoundButton.OnCheckedChangeListener?){
        switch2Listener = listener
        binding.recordingSwitch.setOnCheckedChangeListener(listener)
    }
}
