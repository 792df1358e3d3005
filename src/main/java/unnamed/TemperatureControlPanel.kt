/*
 * Drives one temperature panel for the nozzle, bed or box, chosen by type: it shows the current
 * reading, an editable integer target with plus and minus buttons, and confirm and close-heat
 * buttons. Readings and targets come from mDataControl, while tempDateControl holds each type's
 * submit status and pending value. The autoChange flag separates edits made by the program from
 * edits made by the user. User edits stamp lastEditTime, so syncTempInput leaves the field alone
 * for 12 seconds. Construction builds the views and then clamps the first value, and onShow,
 * onDeviceUpdate and onUpdateResult re-run the same refresh steps later.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.ImageUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.ChangeValueStatus
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesParameterTypeEnum

/**
 * 设备页面-温度设置面板控制器。
 *
 * 功能：
 * - 运用 ValueAnimator 实现加载圆圈动画
 * - 运用 DataControl 读取打印机数据
 * - 支持打印头、平台、盒腔三种温度类型切换
 * - 在 XML 布局中包含 tabContainer，通过 populateTabs() 填充 tab
 */
class TemperatureControlPanel(
    private val mContext: Context,
    private val type: DevicesParameterTypeEnum,
    private var mDataControl: DataControl,
    private val minTemp: Int,
    private val maxTemp: Int,
    parentView: ConstraintLayout,
    private val tempDateControl: DevicesParameterStore,
    private val list: ArrayList<CommonItemBean>
) : BasePage(parentView) {
    // --- 核心数据 ---
    private var targetTemp: Float = 0f
    /**
     * Latest reading stored by loadTargetTemp and shown by updateTempDisplay when no explicit
     * value is passed.
     */
    private var currentTemp = 0f

    // --- 状态控制 ---
    private var loadingAnimator: ValueAnimator? = null
    /**
     * Time of the last user edit in milliseconds, where 0 means none is pending; syncTempInput
     * compares it against a 12000 ms window.
     */
    private var lastEditTime = 0L

    // --- ViewBinding 委托 ---
    // 懒加载创建 Binding 对象
    private val binding by lazy {
        createBinding()
    }

    /**
     * Receives the type string of the tapped tab; when no callback is set, taps do nothing.
     */
    private var changeToOtherTempPage: ((String) -> Unit)? = null
    /**
     * Set to true just before text is changed by the program, so the watcher does not stamp
     * lastEditTime; the watcher resets it to false after every change.
     */
    var autoChange = false

    init {
        autoChange = true
        initViews()
        // Runs after initViews so it checks the value that syncTempInput has just written.
        clampInitialTemp()
    }

    /**
     * 仅创建 Binding 对象，不涉及 UI 更新。
     */
    private fun createBinding(): TempPanelBinding {
        return TempPanelBinding.inflate(LayoutInflater.from(mContext))
    }

    /**
     * 初始化视图并设置监听器。
     */
    private fun initViews() {
        // Accepts digits only, so the text parses to a non-negative integer or to nothing.
        binding.etTemp.setInputType(InputType.TYPE_CLASS_NUMBER)

        // 设置加减按钮点击事件
        binding.btnMinus.setOnClickListener { onDecreaseClick() }
        binding.btnPlus.setOnClickListener { onIncreaseClick() }

        // Order matters: the tabs are built first, then the readings are loaded (and the target is
        // written into the store), then they are displayed, and only then copied into the input.
        populateTabs()
        loadTargetTemp(true)
        updateTempDisplay()
        syncTempInput()
        updateHeatBedVisibility()

        binding.tvTitle.text = mContext.getString(titleRes)

        // Reacts only to store changes for this panel's own type, re-evaluating which inputs are
        // enabled.
        tempDateControl.addListener(object : DevicesParameterStore.ParameterChangeListener {
            override fun onParameterChanged(type: DevicesParameterTypeEnum) {
                if (this@TemperatureControlPanel.type == type) {
                    refreshInputForHotBed()
                }
            }

        })
        binding.etTemp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Blank or non-numeric text counts as 0.
                val value = s.toString().trim().toIntOrNull() ?: 0
                // Buttons stay usable unless this is a bed panel on a device without a hot bed.
                updateButtonStates(mDataControl.boxInfo.hasHotBed() || type != DevicesParameterTypeEnum.PARAMETER_BED_TEMPERATURE)
                // Values above maxTemp are rewritten as a program change, and this re-enters the
                // watcher. For example, with maxTemp 300, a user typing 350 becomes "300": the
                // nested pass clears autoChange, and then the outer pass stamps lastEditTime.
                if (value > maxTemp) {
                    setTempInput(maxTemp.toString(), true)
                }
                if (!autoChange) {
                    lastEditTime = System.currentTimeMillis()
                }
                autoChange = false
            }

        })
    }


    private fun onDecreaseClick() {
        val value = inputTemp
        lastEditTime = System.currentTimeMillis()
        setTempInput((value - 1).toString(), false)
    }

    private fun onIncreaseClick() {
        val value = inputTemp
        lastEditTime = System.currentTimeMillis()
        setTempInput((value + 1).toString(), false)
    }

    fun populateTabs() {
        // Cleared first so that repeated calls rebuild the tabs instead of adding duplicates.
        binding.tabContainer.removeAllViews()
        list.forEach { item ->
            val isSelected = type.t == item.type
            val tabBinding = TabItemBinding.inflate(LayoutInflater.from(mContext))
            // The tint is cleared because the colour is baked into the bitmap by the gradient
            // helpers.
            tabBinding.ivIcon.imageTintList = null
            val color = ContextCompat.getColor(
                mContext,
                if (isSelected) com.rentetia.ui.R.color.white else com.rentetia.ui.R.color.dn_black_EEEEEE
            )
            // 没有远程图标时，使用本地图标着色
            if (item.remoteIcon.isBlank()) {
                tabBinding.ivIcon.setImageBitmap(
                    ImageUtils.decodeResourceWithGradient(
                        mContext,
                        item.iconId,
                        intArrayOf(color)
                    )
                )
            } else {
                // The remote icon arrives asynchronously and gets the same colour; a null bitmap
                // leaves the icon empty, and messages are ignored.
                ImageLoader.load(mContext, item.remoteIcon, object : ImageCallback2 {
                    override fun onImage(bitmap: Bitmap?) {
                        bitmap?.let {
                            tabBinding.ivIcon.setImageBitmap(ImageUtils.applyGradient(it, intArrayOf(color)))
                        }
                    }

                    override fun onMessage(msg: String?) {
                    }

                })
            }
            tabBinding.iconBg.setBackgroundResource(
                if (isSelected) R.drawable.m_devices_bg_tab_icon_select
                else R.drawable.m_devices_bg_tab_icon
            )
            tabBinding.tvName.text = item.name
            tabBinding.badge.visibility = View.GONE
            tabBinding.iconBg.clickWithTrigger { changeToOtherTempPage?.invoke(item.type) }
            //每个tab按权重均分宽度
            binding.tabContainer.addView(
                tabBinding.root,
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            )
            // Tags each tab root with its item type.
            tabBinding.root.tag = item.type
        }
        //动态设置左右padding，使tab均匀分布
        val padding =
            (ScreenUtils2.getScreenWidth() / (list.size + 1) - 45f.dp) / 2
        // Example: with a screen width of 1080, three tabs and 45f.dp at 135, the padding is
        // (1080/4 − 135)/2, about 67 on each side.
        binding.tabContainer.setPadding(
            padding,
            binding.tabContainer.getPaddingTop(),
            padding,
            binding.tabContainer.getPaddingBottom()
        )
    }

    override fun getRootView(): View = binding.root

    /**
     * Locks confirm, plus, minus and close-heat (through hasHot = false) as well as the text
     * field.
     */
    fun disableInput() {
        binding.tvConfirm.isEnabled = false
        updateButtonStates(false)
        binding.etTemp.isEnabled = false
    }

    /**
     * 更新温度显示文本
     */
    fun updateTempDisplay(temp: Float? = null) {
        // Uses the passed temp, or else currentTemp, truncated toward zero; for example, 59.8
        // shows as "59°C".
        binding.tvCurrentTemp.text =
            String.format(
                "%s°C",
                temp?.toInt() ?: currentTemp.toInt()
            )
        // The spinner runs while the matching deviation check returns true; other types leave the
        // animation as it is.
        when (type) {
            DevicesParameterTypeEnum.PARAMETER_BED_TEMPERATURE -> {
                setLoadingState(mDataControl.isBedTempDeviated())
            }

            DevicesParameterTypeEnum.PARAMETER_BOX_TEMPERATURE -> {
                setLoadingState(mDataControl.isBoxTempDeviated())
            }

            DevicesParameterTypeEnum.PARAMETER_NOZZLE_TEMPERATURE -> {
                setLoadingState(mDataControl.isNozzleTempDeviated())
            }

            else -> {}
        }

    }

    /**
     * 设置温度输入框文本，autoChange 表示是否为程序自动修改
     */
    fun setTempInput(text: String, autoChange: Boolean) {
        // The flag must be set before setText, because setText fires the watcher synchronously.
        this.autoChange = autoChange
        binding.etTemp.setText(text)
        // Moves the cursor to the end of the new text.
        binding.etTemp.setSelection(binding.etTemp.text?.length ?: 0)

    }

    /**
     * 绑定对话框按钮点击
     */
    fun bindDialogClicks(onClickListener: DialogInterface.OnClickListener) {
        // Sends the value only when it lies in minTemp..maxTemp and differs from the current
        // target; it arrives as the listener's second argument, with a null dialog. For example,
        // with a target of 200, 200 does nothing and 210 calls onClick(null, 210), while a value
        // below minTemp shows the range toast.
        binding.tvConfirm.clickWithTrigger {
            val newTemp: Int = inputTemp
            if (newTemp in minTemp..maxTemp) {
                if (newTemp != targetTemp.toInt()) {
                    onClickListener.onClick(null, newTemp)
                }
            } else {
                ToastUtils.show(
                    mContext.getString(
                        R.string.m_devices_text_temp_range,
                        "${minTemp}~$maxTemp"
                    )
                )
            }
        }
        // Close-heat works only for a bed panel on a device with a hot bed. It does nothing when
        // the input is already 0, otherwise writes "0" as a user edit and sends 0 only if the
        // target is not already 0.
        binding.tvCloseHeat.clickWithTrigger {
            if (!(mDataControl.boxInfo.hasHotBed() && type == DevicesParameterTypeEnum.PARAMETER_BED_TEMPERATURE)) {
                return@clickWithTrigger
            }
            if (inputTemp == 0) {
                return@clickWithTrigger
            }
            setTempInput("0", false)
            if (targetTemp.toInt() != 0) {
                onClickListener.onClick(null, 0)
            }
        }
    }

    /**
     * 同步输入框显示
     */
    fun syncTempInput() {
        // 上次编辑时间12秒内 取消修改
        if (System.currentTimeMillis() - lastEditTime < 12000) return
        // While a submit is in progress, the store's pending value is shown; otherwise the device
        // target is shown, written as a program change.
        setTempInput(
            if (tempDateControl.getStatus(type) == ChangeValueStatus.STATUS_SUBMIT_START) {
                tempDateControl.getIntValue(type).toString()
            } else {
                targetTemp.toInt().toString()
            }, true
        )
        // Cleared so that later syncs keep running until the user edits again.
        lastEditTime = 0L

    }

    /**
     * 更新设备状态：从 DataControl 获取设备的最新状态
     * 可由外部调用，刷新面板上显示的温度状态信息
     */
    fun onDeviceUpdate() {
        // Readings are loaded first, so that the enable logic, the input sync and the display all
        // work from fresh values.
        updateInputForStatus()
        refreshInputForHotBed()
        syncTempInput()
        updateTempDisplay()
        updateHeatBedVisibility()
    }

    /**
     * 启动加载动画。
     */
    fun startLoadingAnimation() {
        // The animator is created once and reused; one full 0–360° turn takes 3000 ms and repeats
        // until it is cancelled.
        if (loadingAnimator == null) {
            loadingAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
                duration = 3000
                repeatCount = ValueAnimator.INFINITE
                // Each frame copies the dot's ConstraintLayout params with a new circleAngle,
                // moving the dot along its circle constraint.
                addUpdateListener { animation ->
                    val params =
                        ConstraintLayout.LayoutParams(binding.loadingDot.layoutParams as ConstraintLayout.LayoutParams).apply {
                            circleAngle = animation.animatedValue as Float
                        }
                    binding.loadingDot.layoutParams = params
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {
                    }

                    override fun onAnimationEnd(p0: Animator) {
                    }


                    // Cancelling returns the dot to angle 0.
                    override fun onAnimationCancel(p0: Animator) {
                        val params =
                            ConstraintLayout.LayoutParams(binding.loadingDot.layoutParams as ConstraintLayout.LayoutParams).apply {
                                circleAngle = 0f
                            }
                        binding.loadingDot.layoutParams = params
                    }

                    override fun onAnimationRepeat(p0: Animator) {
                    }

                })
            }
        }
        // Skipping a start that is already running keeps repeated calls from restarting the turn
        // at 0.
        if (loadingAnimator?.isStarted == true) {
            return
        }
        loadingAnimator?.start()
    }

    /**
     * 手动设置加载状态。
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) startLoadingAnimation() else loadingAnimator?.cancel()
    }

    /**
     * Everything is disabled while a submit is in progress or when hasHot is false. Otherwise,
     * minus needs value > minTemp, plus needs value < maxTemp, confirm needs a value different
     * from the target, and close-heat needs a non-zero value. For example, with a range of 0..300
     * and an input of 300, plus is off and minus is on.
     */
    fun updateButtonStates(hasHot: Boolean = true) {
        val value = inputTemp
        val canModify =
            tempDateControl.getStatus(type) != ChangeValueStatus.STATUS_SUBMIT_START
        binding.btnMinus.isEnabled =
            canModify && value > minTemp && hasHot
        binding.btnPlus.isEnabled =
            canModify && value < maxTemp && hasHot
        binding.tvConfirm.isEnabled =
            canModify && inputTemp != targetTemp.toInt() && hasHot
        binding.tvCloseHeat.isEnabled =
            canModify && value != 0 && hasHot
    }

    fun updateHeatBedVisibility() {
        // Close-heat is shown only when the device has a hot bed, the bed is available, and this
        // is the bed panel.
        val hasHeatBed: Boolean = mDataControl.isBedAvailable()
        binding.tvCloseHeat.visibility =
            if (mDataControl.boxInfo.hasHotBed() && type == DevicesParameterTypeEnum.PARAMETER_BED_TEMPERATURE && hasHeatBed) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    fun onUpdateResult(success: Boolean, devicesInfo: DevicesIotInfoBean?) {
        // Logs the type, then runs the full onDeviceUpdate refresh whatever the result.
        LogUtils.d("#-------type=$type,  updateResult")
        onDeviceUpdate()
        updateHeatBedVisibility()
    }

    /**
     * 设置标签页切换回调
     */
    fun setChangeToOtherTempPage(changeToOtherTempPage: ((String) -> Unit)?) {
        this.changeToOtherTempPage = changeToOtherTempPage
    }

    /**
     * Reads the field each time it is accessed; blank or unparsable text gives 0.
     */
    private val inputTemp: Int
        get() = binding.etTemp.text.toString().trim().toIntOrNull() ?: 0

    /** A bed panel of a device without a hot bed stays locked; any other panel follows its submit status. */
    private fun refreshInputForHotBed() {
        if (!mDataControl.boxInfo.hasHotBed() && (type == DevicesParameterTypeEnum.PARAMETER_BED_TEMPERATURE)) {
            disableInput()
        } else {
            refreshInputEnabled()
        }
    }

    /**
     * The field is disabled only while a submit is in progress; the buttons are then recomputed
     * with hasHot left at its default of true.
     */
    fun refreshInputEnabled() {
        when (tempDateControl.getStatus(type)) {
            ChangeValueStatus.STATUS_NORMAL -> {
                binding.etTemp.isEnabled = true
            }

            ChangeValueStatus.STATUS_SUBMIT_END -> {
                binding.etTemp.isEnabled = true
            }

            ChangeValueStatus.STATUS_SUBMIT_START -> {
                binding.etTemp.isEnabled = false
            }
        }
        updateButtonStates()
    }

    /**
     * During a submit, the readings are refreshed without overwriting the pending value in the
     * store.
     */
    fun updateInputForStatus() {
        when (tempDateControl.getStatus(type)) {
            ChangeValueStatus.STATUS_NORMAL -> {
                loadTargetTemp(true)
            }

            ChangeValueStatus.STATUS_SUBMIT_END -> {
                loadTargetTemp(true)
            }

            ChangeValueStatus.STATUS_SUBMIT_START -> {
                loadTargetTemp(false)
            }
        }
    }

    /**
     * The nozzle panel and any other type share the default title.
     */
    val titleRes: Int
        get() = when (type) {
            DevicesParameterTypeEnum.PARAMETER_BED_TEMPERATURE -> R.string.m_devices_text_bed
            DevicesParameterTypeEnum.PARAMETER_BOX_TEMPERATURE -> R.string.m_devices_cavity_temperature
            else -> R.string.m_devices_text_peint
        }

    /**
     * A missing iotInfo gives 0 for both the target and the reading; isChange copies the truncated
     * target into the store for this type.
     */
    fun loadTargetTemp(isChange: Boolean) {
        when (type) {
            DevicesParameterTypeEnum.PARAMETER_BED_TEMPERATURE -> {
                targetTemp = mDataControl.iotInfo?.targetBedTemp ?: 0F
                currentTemp = mDataControl.iotInfo?.currentBedTemp ?: 0F
                if (isChange) {
                    tempDateControl.setIntValue(type, targetTemp.toInt())
                }
            }

            DevicesParameterTypeEnum.PARAMETER_BOX_TEMPERATURE -> {
                targetTemp = mDataControl.iotInfo?.targetBoxTemp ?: 0F
                currentTemp = mDataControl.iotInfo?.boxTemp ?: 0F
                if (isChange) {
                    tempDateControl.setIntValue(type, targetTemp.toInt())
                }
            }

            DevicesParameterTypeEnum.PARAMETER_NOZZLE_TEMPERATURE -> {
                targetTemp = mDataControl.iotInfo?.targetNozzleTemp ?: 0F
                currentTemp = mDataControl.iotInfo?.currentNozzleTemp ?: 0F
                if (isChange) {
                    tempDateControl.setIntValue(type, targetTemp.toInt())
                }
            }

            else -> {}
        }
    }

    override fun onShow() {
        super.onShow()
        // Sets the shared inner tab title and then refreshes the same way as onDeviceUpdate,
        // except for the enable-state refresh.
        getPageView().findViewById<AppCompatTextView>(R.id.innerTabTitle)
            .setText(mContext.getString(com.rentetia.baselibrary.R.string.m_cs_text_temp))
        updateInputForStatus()
        updateTempDisplay()
        syncTempInput()
        updateHeatBedVisibility()
    }

    /**
     * An out-of-range value is reset to minTemp, not to the nearest bound; for example, with
     * 20..300, "0" becomes "20".
     */
    override fun clampInitialTemp() {
        var initialTemp = inputTemp
        if (initialTemp < minTemp || initialTemp > maxTemp) {
            initialTemp = minTemp
        }
        setTempInput(initialTemp.toString(), true)
    }

    override fun detach() {
        super.detach()
        // Stops the spinner, which resets the dot, when the page is detached.
        setLoadingState(false)
    }
}
