/*
 * Handles flow-rate editing as one page shown in the control page's inner tab. The stepper buttons
 * and the text field hold the target value. submit checks it against the device's FlowratePct
 * bounds, builds an update from the printer's profile and hands it to the listener. While
 * submitting is true, syncState leaves the input alone and keeps it disabled. onSubmitResult
 * clears the flag and resyncs, so the control page must call it after every submit it receives.
 */
package com.rentetia.moduledevices.module.print.parameterpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import unnamed.BasePage
import unnamed.DataControl
import unnamed.DeviceProfileResolver
import unnamed.PageFlowRateBinding
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * 设备流量页: shows the printer's flow rate (percent) and sends a new one through the printer's
 * command profile. The input is locked from submit until the control page passes the result back.
 */
class DeviceFlowRatePage(
    private val context: Context,
    private val dataControl: DataControl,
    private val itemBean: CommonItemBean?,
    parentView: ConstraintLayout,
) : BasePage(parentView) {

    /**
     * Inflated lazily, on the first use, which is the init block's button wiring.
     */
    private val binding: PageFlowRateBinding by lazy { PageFlowRateBinding.inflate(LayoutInflater.from(context)) }

    private var listener: FlowRateUpdateListener? = null

    /** True from a submit until its result arrives. */
    private var submitting = false

    /** The bounds of the device's FlowratePct parameter; none when its parameter list does not give them. */
    private val range: IntRange?
        get() = dataControl.paramList.value?.paramsList
            ?.firstOrNull { it.key == FDMParamsIndex.FlowratePct.value }
            ?.let { it.getMinValue_2()..it.getMaxValue_2() }

    init {
        // The steppers work from the parsed text, so an empty field steps to -1 or 1. Bounds are
        // checked only on submit.
        binding.flowRatePageCutIv.setOnClickListener { setInput(inputValue - 1) }
        binding.flowRatePageAddIv.setOnClickListener { setInput(inputValue + 1) }
        binding.flowRateDoneBtn.clickWithTrigger { submit() }
    }

    fun setListener(listener: FlowRateUpdateListener) {
        this.listener = listener
    }

    override fun getContentView(): View = binding.root

    override fun onShow() {
        super.onShow()
        // The item's name is used when it is not blank; otherwise the default flow-rate title is
        // shown.
        getParentView().findViewById<AppCompatTextView>(R.id.innerTabTitle).text =
            itemBean?.name?.takeIf { it.isNotBlank() } ?: context.getString(R.string.m_devices_text_flow_rate)
    }

    override fun refreshData() = syncState()

    /** Shows the device's current flow rate; the input follows it unless a submit is pending. */
    fun syncState() {
        // Without IoT info nothing is updated. toInt drops any fraction, so 99.6 shows as 99.
        val current = dataControl.iotInfo?.curFlowratePct?.toInt() ?: return
        // For example, 100 is shown as "100%".
        binding.flowRatePageProgressTv.text = String.format("%s%%", current)
        if (!submitting) setInput(current)
        binding.flowRatePageTargetEt.isEnabled = !submitting
        binding.flowRateDoneBtn.isEnabled = !submitting
    }

    fun onSubmitResult(success: Boolean, devicesInfo: DevicesIotInfoBean?) {
        // Success or failure, the lock is released and the input takes the device's reported value
        // again.
        submitting = false
        syncState()
    }

    private val inputValue: Int
        get() = binding.flowRatePageTargetEt.text.toString().trim().toIntOrNull() ?: 0

    private fun setInput(value: Int) {
        binding.flowRatePageTargetEt.setText(value.toString())
    }

    private fun submit() {
        val value = inputValue
        val bounds = range
        // For example, with bounds 50..150 an input of 200 shows a "50~150" toast and nothing is
        // sent. When there are no bounds, any value passes.
        if (bounds != null && value !in bounds) {
            ToastUtils.show(context.getString(R.string.m_devices_text_temp_range, "${bounds.first}~${bounds.last}"))
            return
        }
        // When the profile gives no update, nothing is sent and the input stays enabled.
        val update = DeviceProfileResolver.resolveProfile(dataControl.boxInfo).setFlowRate(value) ?: return
        // The lock is set before the listener is called, so a syncState that runs during the call
        // keeps the input disabled.
        submitting = true
        binding.flowRatePageTargetEt.isEnabled = false
        binding.flowRateDoneBtn.isEnabled = false
        listener?.onFlowRateUpdate(update)
    }

    interface FlowRateUpdateListener {
        fun onFlowRateUpdate(updateBean: DevicesUpdateBean)
    }
}
