/*
 * Shows and edits a device's print speed percentage: a dial mirrors the speed the device reports,
 * and a text field holds the value the user wants to send. Device reports come in through
 * syncFromDevice. User edits come through the field's TextWatcher and the step buttons.
 * submitSpeed passes a DevicesUpdateBean to the SpeedUpdateListener. These paths share status,
 * lastEditTime and isProgrammaticChange, which keep a recent edit from being overwritten and keep
 * the controls locked while a submit is pending; onSubmitResult or the timeout job returns the
 * page to normal.
 */
package com.rentetia.moduledevices.module.print.parameterpage

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.weight.SpeedDialPlateView
import unnamed.BasePage
import unnamed.DeviceProfileResolver
import unnamed.DeviceSpeedPageBinding
import unnamed.MaxDecimalsInputFilter as ParamsInputFilter
import unnamed.DataControl
import unnamed.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import unnamed.clickWithTrigger
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job

/**
 * 设备速度(打印速度)页
 *
 */
class DeviceSpeedPage(
    private val context: Context,
    private var dataControl: DataControl?,
    private val itemBean: CommonItemBean?,
    parentView: ConstraintLayout,
) : BasePage(parentView) {

    /**
     * In STATUS_SUBMIT_START, updateStatus disables the input, the submit button and both step
     * buttons.
     */
    enum class Status(val v: Int) {
        /***普通状态**/
        STATUS_NORMAL(0),

        /***更新状态**/
        STATUS_SUBMIT_START(2),
    }

    private val binding: DeviceSpeedPageBinding by lazy { createBinding() }

    /**
     * Wall-clock time of the last user edit; syncFromDevice compares it with timeoutMillis to
     * decide whether the field may be overwritten.
     */
    private var lastEditTime = 0L
    /**
     * 状态
     */
    private var status = Status.STATUS_NORMAL

    /**
     * Timeout job from submitSpeed; it is cancelled on a submit result, on a new submit and on
     * detach.
     */
    private var job: Job? = null

    // 用户最后一次编辑后，超过该时长才用设备回传的速度覆盖输入框
    private val timeoutMillis = 5 * 1000L

    /**
     * Amount each step button adds or subtracts; for example 985 plus 10 is capped to 990 with the
     * default maximum.
     */
    private val step = 10
    // 最小速度百分比
    private var minFeedrate = 10
    // 最大速度百分比
    private var maxFeedrate = 990

    /**
     * Set to true just before the page writes the field itself, so the watcher that setText runs
     * synchronously skips recording lastEditTime and then clears the flag.
     */
    var isProgrammaticChange: Boolean = false

    private var listener: SpeedUpdateListener? = null

    init {
        initViews()
    }

    private fun createBinding(): DeviceSpeedPageBinding = DeviceSpeedPageBinding.inflate(LayoutInflater.from(context))

    fun setInputText(text: Int) {
        runCatching {
            binding.speedInput.setText(text.toString())
            binding.speedInput.setSelection(binding.speedInput.text.toString().length)
        }
    }

    fun setListener(listener: SpeedUpdateListener) {
        this.listener = listener
    }

    fun onSubmitResult(success: Boolean, devicesInfo: DevicesIotInfoBean?) {
        job?.cancel()
        updateStatus(Status.STATUS_NORMAL)
    }

    /**
     * The dial follows any positive reported speed, but the field is overwritten only with no
     * submit pending and the last user edit more than timeoutMillis old. Example: an edit at t and
     * a report at t+3 s keep the typed value, while a report at t+6 s replaces it. A report of 0
     * or less changes nothing.
     */
    fun syncFromDevice(isAnim: Boolean) {
        val data = dataControl ?: return
        val info = data.iotInfo ?: return
        if (info.curFeedratePct > 0) {
            binding.speedDial.setProgressAnimated(info.curFeedratePct.toFloat(), isAnim)
            val currentTime = System.currentTimeMillis()
            if (status != Status.STATUS_SUBMIT_START && currentTime - lastEditTime > timeoutMillis) {
                isProgrammaticChange = true
                setInputText(info.curFeedratePct)
            }
        }
    }

    fun updateStatus(setStatus: Status) {
        status = setStatus
        refreshSubmitState()
        refreshStepButtons()
        binding.speedInput.isEnabled = status == Status.STATUS_NORMAL
    }

    override fun onShow() {
        super.onShow()
        val title = getParentView().findViewById<AppCompatTextView>(R.id.innerTabTitle)
        title.text = if (itemBean?.name.isNullOrBlank()) {
            context.getString(com.rentetia.cloudslice.R.string.e_cs_text_speed_print)
        } else {
            itemBean?.name
        }
        syncFromDevice(false)
    }

    override fun refreshData() {
        minFeedrate = 10
        maxFeedrate = 990
        // Resetting the bounds first means limits from an earlier parameter list are dropped when
        // the new list has no FeedratePct entry.
        val params = dataControl?.paramList?.value
        params?.paramsList?.firstOrNull {
            it.key == FDMParamsIndex.FeedratePct.value
        }?.let {
            minFeedrate = it.getMinValue_2()
            maxFeedrate = it.getMaxValue_2()
        }
        var speed = getInputValue()
        // An out-of-range value falls back to 100; for example, a field holding 5 with a minimum
        // of 10 becomes 100.
        if (speed < minFeedrate || speed > maxFeedrate) {
            speed = 100
        }
        isProgrammaticChange = true
        setInputText(speed)
    }

    override fun detach() {
        job?.cancel()
        super.detach()
    }

    override fun getContentView(): View = binding.root

    /**
     * 初始化视图容器
     */
    private fun initViews() {
        binding.speedDial.listener = object: SpeedDialPlateView.ProgressListener {
            override fun onProgressChanged(currentProgress: Float, currentValue: Float) {
                binding.speedText.text = String.format("%s%%", currentValue.toInt())
                refreshSubmitState()
            }
        }
        // Missing device info and a reported 0 both start the field and the dial at 100.
        val progressValue = dataControl?.iotInfo?.curFeedratePct?.let { if (it != 0) it else 100 } ?: 100
        setInputText(progressValue)
        binding.speedInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Here an empty or non-numeric field counts as 0, while getInputValue returns 100
                // for the same text.
                val number = s.toString().trim().toIntOrNull() ?: 0
                refreshStepButtons()
                // Typing 1500 writes 990, which re-enters this watcher; the inner pass sees the
                // flag, skips the edit time and clears the flag, so the outer pass then records
                // the user edit.
                if (number > maxFeedrate) {
                    isProgrammaticChange = true
                    setInputText(maxFeedrate)
                }
                refreshSubmitState()
                if (!isProgrammaticChange) {
                    lastEditTime = System.currentTimeMillis()
                }
                isProgrammaticChange = false
            }
        })
        // Appends to the field's existing filters rather than replacing them.
        binding.speedInput.filters = binding.speedInput.filters?.plus(ParamsInputFilter(1))
        binding.decreaseButton.setOnClickListener { onDecreaseClick() }
        binding.increaseButton.setOnClickListener { onIncreaseClick() }
        binding.submitButton.clickWithTrigger {
            onSubmitClick(it)
        }
        binding.speedDial.setProgressAnimated(progressValue.toFloat(), true)
        refreshSubmitState()
        // Runs last, so the bounds from the parameter list are checked against the initial value.
        refreshData()
    }

    private fun onIncreaseClick() {
        val number = getInputValue()
        lastEditTime = System.currentTimeMillis()
        // The watcher records lastEditTime again after this write, because the flag is not set.
        setInputText((number + step).coerceAtMost(maxFeedrate))
    }

    private fun onDecreaseClick() {
        val action = getInputValue()
        lastEditTime = System.currentTimeMillis()
        setInputText((action - step).coerceAtLeast(0))
    }

    private fun onSubmitClick(it: AppCompatTextView) {
        submitSpeed()
    }

    private fun submitSpeed() {
        val data = dataControl
        // A null dataControl also leads to the toast, since only a true result passes.
        if (data?.checkCanOperate() != true) {
            ToastUtils.showToast(R.string.m_devices_tip_speed_not_support)
            return
        }
        // With no listener, the method returns before the status changes.
        val listener = listener ?: return
        updateStatus(Status.STATUS_SUBMIT_START)
        job?.cancel()
        // Unlocks the page if no result arrives; status is checked again on the main thread
        // because onSubmitResult may already have restored it.
        job = GlobalScope.launch(Dispatchers.IO) {
            // 12s内设备没有回包，超时后需恢复样式
            delay(timeoutMillis + 7 * 1000L)
            withContext(Dispatchers.Main) {
                if (status == Status.STATUS_SUBMIT_START) {
                    updateStatus(Status.STATUS_NORMAL)
                }
            }
        }
        var newValue = getInputValue()
        // Only the lower bound is applied here; the watcher already caps typed values at
        // maxFeedrate.
        if (newValue < minFeedrate) {
            setInputText(minFeedrate)
            newValue = minFeedrate
        }
        // 解析profileId
        val profileId = DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo)
        listener.onSpeedUpdate(profileId.toUpdateBean(newValue) ?: return)
    }

    /**
     * 更新提交状态
     */
    private fun refreshSubmitState() {
        // Enabled only in normal state, with a value that is not 0 and differs from the device's
        // current speed (100 when unknown). Example: an empty field reads as 100, so with the
        // device at 100 the button stays disabled.
        binding.submitButton.isEnabled = status == Status.STATUS_NORMAL
                    && (dataControl?.iotInfo?.curFeedratePct ?: 100) != getInputValue()
                    && getInputValue() != 0
    }

    /**
     * 刷新步进按键
     */
    private fun refreshStepButtons() {
        val inputSpeed = getInputValue()
        // At a bound the matching button turns off; with default bounds, 990 disables increase and
        // 10 disables decrease.
        binding.decreaseButton.isEnabled = status == Status.STATUS_NORMAL && inputSpeed > minFeedrate
        binding.increaseButton.isEnabled = status == Status.STATUS_NORMAL && inputSpeed < maxFeedrate
    }

    /**
     * 获取输入框的值
     */
    fun getInputValue(): Int {
        // Empty or non-numeric text yields 100.
        return binding.speedInput.text.toString().toIntOrNull() ?: 100
    }

    /**
     * 监听接口
     */
    interface SpeedUpdateListener {
        /**
         * 回调更新数据
         */
        fun onSpeedUpdate(update: DevicesUpdateBean)
    }
}
