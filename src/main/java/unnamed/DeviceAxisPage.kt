/*
 * Drives a machine's axis-jog panel: it shows the X, Y and Z positions read from the device state,
 * enables or disables the jog and home buttons from machine status, homing flags and axis limits,
 * and turns taps into move or home commands. Every tap goes through one click handler built in
 * bindListeners. That handler checks homing, works out the target coordinate from the chosen step
 * unit, builds a command from the resolved device profile and passes it to sendCommand.
 * sendCommand debounces through a main-looper Handler before calling the listener's onUpdate.
 * Position reports come in through notifyAxis2, and the shared commandSent flag decides whether
 * they are parsed while a move is outstanding. The stored coordinates change as soon as a tap is
 * handled, so the display shows the target until the next parsed report replaces it.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.weight.AxisPositionType
import java.text.DecimalFormat

/**
 * 机床界面-移动轴page
 */
class DeviceAxisPage(
    val context: Context,
    var dataControl: DataControl?,
    val itemData: CommonItemBean?,
    parentView: ConstraintLayout,
) : BasePage(parentView) {
    /**
     * Inflated on first access, which happens inside the init block, so every view lookup in this
     * class works on this one binding.
     */
    private val binding: DeviceAxisBinding by lazy {
        DeviceAxisBinding.inflate(LayoutInflater.from(context))
    }

    private var listener: AxisActionListener? = null

    /**
     * Last known coordinates, in the units of the device's positions. Taps set them to the target,
     * and notifyAxis2 sets them to parsed device values.
     */
    private var currentX = 0f
    private var currentY = 0f
    private var currentZ = 0f

    /**
     * Distance added or subtracted per jog tap. It stays 10 unless setStepUnit is called, and the
     * panel offers 1, 10 or 50.
     */
    private var stepUnit: Float = 10f  //移动的单位

    /**
     * Holds whether XY homing was off at the last accepted refresh. While it is true, notifyAxis2
     * keeps parsing positions even after a move command was sent.
     */
    private var autoHomeOff = false // 控制只刷新一次是否开启自动归零

    /**
     * Set by sendCommand to true for plain moves, and false for home commands (keyValue containing
     * "G28 " or keyName "autohome"). It is reset to false through the blocked or retry callbacks.
     * While it is true, and nothing else forces a refresh, notifyAxis2 ignores position reports.
     */
    private var commandSent = false // 是否已发送命令

    /**
     * Axis and command waiting for the 500 ms debounce timer. sendCommand uses the axis to decide
     * whether a tap on a different axis must flush the waiting command first.
     */
    private var pendingAxisType: AxisPositionType?=null
    private var pendingUpdate: DevicesUpdateBean?=null
    /**
     * Wall-clock milliseconds of the last refresh that notifyAxis2 accepted.
     */
    var lastNotifyTime = 0L

    /**
     * Message 0 is the debounce timer. When it fires, the most recent command stored by
     * sendCommand goes to the listener.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            0 -> {
                pendingUpdate?.let { update ->
                    listener?.onUpdate(update)
                    pendingAxisType = null
                }
            }
        }
        true
    })

    /**
     * Runs after the properties declared above it are set, so handler and the counters exist
     * before the first forced refresh.
     */
    init {
        init()
    }

    /**
     * Forces a position refresh before the click and menu listeners are attached. bindListeners
     * then recomputes every button state once more.
     */
    private fun init() {
        // 刷新坐标，第一次传true
        notifyAxis2(true)
        bindClicks()
        bindListeners()
    }

    fun setListener(listener: AxisActionListener) {
        this.listener = listener
    }

    fun setAddXEnabled(isEnabled: Boolean) {
        binding.xyMenuView.setTypeEnabled(AxisPositionType.ADD_X, isEnabled)
    }

    fun setCutXEnabled(isEnabled: Boolean) {
        binding.xyMenuView.setTypeEnabled(AxisPositionType.CUT_X, isEnabled)
    }

    /**
     * Shows X with two decimals, for example 12.5 as "12.50". Both X jog buttons turn off while
     * the status check with argument false is true. Otherwise each one depends on room to move and
     * on XY homing.
     */
    fun updateX(currentX: Float) {
        val decimalFormat = DecimalFormat("0.00")
        binding.xPositionText.text = decimalFormat.format(currentX)

        if (dataControl?.isStatusActive(false) == true) {
            setCutXEnabled(false)
            setAddXEnabled(false)
        } else {
            // 根据X的值设置按钮是否可以点击
            setCutXEnabled(currentX > 0 && isAutoHomeEnabled())
            // Example: with xSize 300, an X of 300 disables add-X, and an X of 0 disables cut-X.
            setAddXEnabled(currentX < getXMax() && isAutoHomeEnabled())
        }
    }

    fun setAddYEnabled(isEnabled: Boolean) {
        binding.xyMenuView.setTypeEnabled(AxisPositionType.ADD_Y, isEnabled)
    }

    fun setCutYEnabled(isEnabled: Boolean) {
        binding.xyMenuView.setTypeEnabled(AxisPositionType.CUT_Y, isEnabled)
    }

    /**
     * Same logic as updateX, but it uses the default-argument form of the status check and the Y
     * limit from getYMax.
     */
    fun updateY(currentY: Float) {
        val decimalFormat = DecimalFormat("0.00")
        binding.yPositionText.text = decimalFormat.format(currentY)
        if (dataControl?.isStatusActive() == true) {
            setCutYEnabled(false)
            setAddYEnabled(false)
        } else {
            // 根据Y的值设置按钮是否可以点击
            setCutYEnabled(currentY > 0 && isAutoHomeEnabled())
            setAddYEnabled(currentY < getYMax() && isAutoHomeEnabled())
        }
    }

    /**
     * Parameters are in logical terms, meaning whether moving down or up is allowed. When the Z
     * direction is reversed, each flag is applied to the opposite button.
     */
    fun updateZButtons(isCutEnable: Boolean, isAddEnable: Boolean) {
        if (dataControl?.isZDirectionTwo() == true) { //Z轴方向相反
            binding.zMenuView.setMenuEnable(AxisPositionType.ADD_Z, isCutEnable)
            binding.zMenuView.setMenuEnable(AxisPositionType.CUT_Z, isAddEnable)
        } else {
            binding.zMenuView.setMenuEnable(AxisPositionType.ADD_Z, isAddEnable)
            binding.zMenuView.setMenuEnable(AxisPositionType.CUT_Z, isCutEnable)
        }

    }

    /**
     * Stores nothing. Callers set currentZ themselves, because refreshZ reads the field, not this
     * argument.
     */
    fun updateZ(currentZ: Float) {
        val decimalFormat = DecimalFormat("0.00")
        binding.zPositionText.text = decimalFormat.format(currentZ)
        refreshZ()
    }

    /**
     * 发送命令的统一处理函数
     */
    fun sendCommand(type: AxisPositionType, devicesUpdateBean: DevicesUpdateBean?) {
        // A null command is dropped without touching the timer or commandSent.
        devicesUpdateBean ?: return
        // A plain move marks a command as outstanding, so later device reports do not overwrite
        // the target coordinate. A home command leaves parsing open.
        commandSent = !devicesUpdateBean.keyValue.toString().contains("G28 ") &&
                devicesUpdateBean.keyName != "autohome"

        // Switching axes sends the previous axis's command at once so it is not lost. Repeat taps
        // on the same axis only restart the timer. Example: three add-X taps within 500 ms send
        // just the last command, 500 ms after the last tap.
        if (pendingAxisType != null && pendingAxisType != type) {
            // 如果点击到新轴（X→Y 或 Y→Z等），则立即清除之前的定时器，并立即发送之前的 pendingUpdate
            handler.removeMessages(0)
            pendingUpdate?.let { listener?.onUpdate(it) }
        } else {
            // 同轴（或首次点击），把上一次未到期的同轴任务清掉，等待本次赋值后再统一延迟发送
            handler.removeMessages(0)
        }

        // 更新当前轴和待发送对象，并重启 500ms 定时
        pendingAxisType = type
        pendingUpdate = devicesUpdateBean
        // The timer restarts on every call, so a command only goes out once taps pause for 500 ms.
        handler.sendEmptyMessageDelayed(0, 500)
    }

    /**
     * 返回“所有机型的自动 XY 归零是否全部完成”
     */
    fun checkXYHomed(): Boolean {
        // When XY is not homed, nothing is sent. The listener receives a callback that clears
        // commandSent, so device reports are parsed again.
        if (!isAutoHomeEnabled()) {
            // High-speed and Nebula models get the retry-later prompt. Every other model gets the
            // blocked prompt.
            if (isHighSpeedOrNebula()) {
                listener?.onRetryLater {
                    commandSent = false
                }
            } else {
                listener?.onBlocked {
                    commandSent = false
                }
            }
            return false
        }
        return true
    }

    /**
     * 返回“所有机型自动 Z 轴归零是否均已完成”
     */
    fun checkZHomed(): Boolean {
        // Z moves need both the XY and the Z homing flags. For models that are not high-speed or
        // Nebula, both flags read the same autohome value.
        if (!isAutoHomeEnabled() || !isZAutoHomeEnabled()) {
            listener?.onBlocked {
                commandSent = false
            }
            return false
        }
        return true
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The tab title uses the item name if one is present and not blank, and the default
        // moving-axis string otherwise.
        getParentView().findViewById<AppCompatTextView>(R.id.innerTabTitle).text =
            if (itemData != null && !itemData.name.isNullOrBlank()) {
                itemData.name
            } else {
                context.getString(R.string.m_devices_moving_axis)
            }
        // Forces a refresh so positions and buttons match the current device state each time the
        // view is created.
        notifyAxis2(true)
    }

    /**
     * 刷新按钮状态显示
     */
    fun updateButtonStates(isSetCut: Boolean = true) {
        // Buttons are enabled only when the status check is not true, and a null dataControl
        // counts as not active.
        val isEnable = dataControl?.isStatusActive() != true

        // The state is written only when it differs, so the menu view is not toggled again with
        // the same value.
        if (isEnable != binding.xyMenuView.isTypeEnabled(AxisPositionType.HOME_XY)) {
            // 如果当前按钮状态和目标状态不同，则切换状态
            binding.xyMenuView.setTypeEnabled(AxisPositionType.HOME_XY, isEnable)
        }
        if (isEnable != binding.zMenuView.isMenuEnabled(AxisPositionType.HOME_Z)) {
            binding.zMenuView.setMenuEnable(AxisPositionType.HOME_Z, isEnable)
        }

        // The step-unit selectors follow the same enabled state as the home buttons.
        binding.unitOneLayout.isEnabled = isEnable
        binding.unitTenLayout.isEnabled = isEnable
        binding.unitFiftyLayout.isEnabled = isEnable
        // When no coordinate was parsed, the stored values re-run the full X, Y and Z button
        // logic. Otherwise only the Z buttons are recomputed, because updateX, updateY and updateZ
        // already ran during parsing.
        if (isSetCut) {
            updateX(currentX)
            updateY(currentY)
            updateZ(currentZ)
        } else {
            refreshZ()
        }

    }

    override fun onDataUpdated() {
        refreshZ()
    }

    /**
     * Any value other than 1 or 50 highlights the 10 selector, even though stepUnit keeps the
     * value as passed.
     */
    fun setStepUnit(unit: Float) {
        stepUnit = unit
        when (unit) {
            1f -> {
                binding.unitOneLayout.isSelected = true
                binding.unitTenLayout.isSelected = false
                binding.unitFiftyLayout.isSelected = false
            }

            50f -> {
                binding.unitOneLayout.isSelected = false
                binding.unitTenLayout.isSelected = false
                binding.unitFiftyLayout.isSelected = true
            }

            else -> {
                binding.unitOneLayout.isSelected = false
                binding.unitTenLayout.isSelected = true
                binding.unitFiftyLayout.isSelected = false
            }
        }
    }

    /**
     * The Z buttons are driven by currentZ, getZMax and the Z homing flag only, not by the XY
     * homing check used for X and Y.
     */
    fun refreshZ() {
        if (dataControl?.isStatusActive() == true) {
            updateZButtons(false, false)

        } else {
            // 根据Z的值设置按钮是否可以点击
            updateZButtons(
                currentZ > 0 && isZAutoHomeEnabled(),
                currentZ < getZMax() && isZAutoHomeEnabled()
            )
        }
    }

    override fun getRootView(): View {
        return binding.root
    }

    /**
     * The target is clamped to the Z maximum: at Z 95 with step 10 and zSize 100, the command
     * carries z = 100.
     */
    fun moveZUp() {
        // Computed before the homing check, but used only if that check passes.
        val moveZPosition = clampNext(currentZ, stepUnit, getZMax())
        if (checkZHomed()) {
            sendCommand(
                AxisPositionType.ADD_Z,
                DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo)
                    .createMoveCommand(z = moveZPosition)
            )
            // The target is stored before any device report confirms it. notifyAxis2 skips later
            // reports while commandSent is true.
            currentZ = moveZPosition
            updateZ(moveZPosition)
        }
    }

    /**
     * Lower bound is 0. Example: Z 4 with step 10 gives a target of 0.
     */
    fun moveZDown() {
        if (checkZHomed()) {
            sendCommand(
                AxisPositionType.ADD_Z,
                DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo)
                    .createMoveCommand(
                        z = (currentZ - stepUnit).coerceAtLeast(0f)
                    )
            )
            currentZ = (currentZ - stepUnit).coerceAtLeast(0f)
            updateZ(currentZ)
        }
    }

    fun getBoundView(): DeviceAxisBinding {
        return binding
    }

    /**
     * clickWithTrigger wraps the three step-unit selectors, and each tap replaces stepUnit.
     */
    private fun bindClicks() {
        binding.unitOneLayout.clickWithTrigger {
            setStepUnit(1f)
        }
        binding.unitTenLayout.clickWithTrigger {
            setStepUnit(10f)
        }
        binding.unitFiftyLayout.clickWithTrigger {
            setStepUnit(50f)
        }
        // Applies the initial value of 10, so the 10 selector starts highlighted.
        setStepUnit(stepUnit)
    }

    /** 判断当前机型是否是高速机型或 Nebula 机型 */
    fun isHighSpeedOrNebula(): Boolean {
        return dataControl?.boxInfo?.isHighSpeed() == true ||
                dataControl?.boxInfo?.isNebula() == true
    }

    /** 判断 XY 轴是否已完成自动归零 */
    fun isAutoHomeEnabled(): Boolean {
        // High-speed and Nebula models use their own XY homing flag. Other models use autohome
        // equal to 1, and a null iotInfo counts as not homed.
        return if (isHighSpeedOrNebula()) {
            dataControl?.iotInfo?.isHighSpeedXYAutoHome() == true
        } else {
            dataControl?.iotInfo?.autohome == 1
        }
    }

    /** 判断 Z 轴是否已完成自动归零 */
    fun isZAutoHomeEnabled(): Boolean {
        // Uses the same model split as isHighSpeedOrNebula. For other models, Z homing reads the
        // same autohome flag as XY.
        return when {
            dataControl?.boxInfo?.isHighSpeed() == true ||
            dataControl?.boxInfo?.isNebula() == true -> {
                dataControl?.iotInfo?.isHighSpeedZAutoHome() == true
            }

            else -> {
                dataControl?.iotInfo?.autohome == 1
            }
        }
    }

    /**
     * Parses curPosition, a space-separated string such as "X:10.00 Y:5.00 Z:2.00", into the
     * stored coordinates and the displayed values. Parts without an axis label, or that do not
     * parse as numbers, are skipped.
     */
    fun notifyAxis2(notCheck: Boolean = false) {
        val autohomeOn = isAutoHomeEnabled()
        // 非强制刷新时，若 isStatusActive(false) 不为 true、自动归零保持开启且已发送移动命令，则不解析坐标
        if (notCheck || dataControl?.isStatusActive(false) == true || !autohomeOn || autoHomeOff || !commandSent) {
            // Records the homing state seen now. Reports keep being parsed until a refresh finds
            // homing on again.
            autoHomeOff = !autohomeOn
            lastNotifyTime = System.currentTimeMillis()
            var isSetCut = false
            dataControl?.iotInfo?.let { iotsState ->
                if (iotsState.curPosition != null) {
                    // Tokens are checked in order. Each valid axis updates its field and display
                    // right away, before any later token is read.
                    val arr = iotsState.curPosition!!.split(" ")
                    for (item in arr) {
                        if (item.contains("X:")) {
                            item.replace("X:", "").toFloatOrNull()?.let {
                                // Accepts values from -20 up to 20 beyond the axis maximum.
                                // Example: with xSize 300, X:-25 or X:321 is rejected.
                                if (it < -20 || it.toInt() > getXMax() + 20) {
                                    LogUtils.e("DeviceAxisPage notifyAxis() X轴数据异常 curPosition:${iotsState.curPosition}  xMax:${getXMax()}")
                                    // Returns from notifyAxis2 entirely. Axes parsed earlier in
                                    // the string keep their new values, and the button refresh at
                                    // the end does not run.
                                    return
                                } else {
                                    currentX = it
                                    isSetCut = true
                                    updateX(it)
                                }
                            }
                        } else if (item.contains("Y:")) {
                            item.replace("Y:", "").toFloatOrNull()?.let {
                                if (it < -20 || it.toInt() > getYMax() + 20) {
                                    LogUtils.e("DeviceAxisPage notifyAxis() Y轴数据异常 curPosition:${iotsState.curPosition}  yMax:${getYMax()}")
                                    return
                                } else {
                                    currentY = it
                                    isSetCut = true
                                    updateY(it)
                                }
                            }
                        } else if (item.contains("Z:")) {
                            item.replace("Z:", "").toFloatOrNull()?.let {
                                if (it < -20 || it.toInt() > getZMax() + 20) {
                                    LogUtils.e("DeviceAxisPage notifyAxis() Z轴数据异常 curPosition:${iotsState.curPosition}  zMax:${getZMax()}")
                                    return
                                } else {
                                    currentZ = it
                                    isSetCut = true
                                    updateZ(it)
                                }
                            }
                        }

                    }
                }
            }
            // Passes true only when nothing was parsed, so updateButtonStates re-runs the per-axis
            // updates from the stored values.
            updateButtonStates(!isSetCut)
        }
    }

    // 返回下一个位置，如果超出最大值就返回最大值
    fun clampNext(current: Float, currentUnit: Float, max: Float): Float {
        // Only the upper end is clamped: 95 plus 10 with a maximum of 100 returns 100. Downward
        // moves clamp at 0 separately.
        val next = current + currentUnit
        return if (next > max) max else next
    }

    fun getXMax(): Float {
        // A blank device type id, a missing device type or a missing size all give 9999, which in
        // practice leaves the axis unlimited.
        return if (dataControl?.boxInfo?.deviceType?.id?.isBlank() == true) {
            9999f
        } else {
            dataControl?.boxInfo?.deviceType?.xSize?.toFloat() ?: 9999f
        }

    }

    fun getYMax(): Float {
        return if (dataControl?.boxInfo?.deviceType?.id?.isBlank() == true) {
            9999f
        } else {
            dataControl?.boxInfo?.deviceType?.ySize?.toFloat() ?: 9999f
        }
    }

    fun getZMax(): Float {
        return if (dataControl?.boxInfo?.deviceType?.id?.isBlank() == true) {
            9999f
        } else {
            dataControl?.boxInfo?.deviceType?.zSize?.toFloat() ?: 9999f
        }
    }

    private var iotInfo = dataControl?.iotInfo

    private fun bindListeners() {

        // 公共 onClick 逻辑
        val onClick: (AxisPositionType) -> Unit = { type ->
            when (type) {
                AxisPositionType.ADD_X -> {
                    // Target coordinates are absolute, so when the debounce drops earlier
                    // commands, the last one still carries the final position.
                    val moveXPostion = clampNext(currentX, stepUnit, getXMax())
                    if (checkXYHomed()) {
                        sendCommand(
                            AxisPositionType.ADD_X,
                            DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo)
                                .createMoveCommand(x = moveXPostion)
                        )
                        currentX = moveXPostion
                        updateX(currentX)
                    }
                }

                // Same clamp-at-zero step as moveZDown, applied to X after the XY homing check.
                AxisPositionType.CUT_X -> {
                    if (checkXYHomed()) {
                        sendCommand(
                            AxisPositionType.ADD_X,
                            DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo)
                                .createMoveCommand(x = (currentX - stepUnit).coerceAtLeast(0f))
                        )
                        currentX = (currentX - stepUnit).coerceAtLeast(0f)
                        updateX(currentX)
                    }
                }


                AxisPositionType.ADD_Y -> {
                    val moveYPostion = clampNext(currentY, stepUnit, getYMax())
                    if (checkXYHomed()) {
                        sendCommand(
                            AxisPositionType.ADD_Y,
                            DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo)
                                .createMoveCommand(y = moveYPostion)
                        )
                        currentY = moveYPostion
                        updateY(currentY)
                    }
                }

                AxisPositionType.CUT_Y -> {
                    if (checkXYHomed()) {
                        sendCommand(
                            AxisPositionType.ADD_Y,
                            DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo)
                                .createMoveCommand(y = (currentY - stepUnit).coerceAtLeast(0f))
                        )
                        currentY = (currentY - stepUnit).coerceAtLeast(0f)
                        updateY(currentY)
                    }
                }

                // Homes X and Y only. The three flags passed to createHomeCommand select the X and
                // Y axes, not Z. The stored coordinates are not changed here, so the next accepted
                // report sets them.
                AxisPositionType.HOME_XY -> {
                    if (checkXYHomed()) {
                        sendCommand(
                            AxisPositionType.HOME_XY,
                            DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo)
                                .createHomeCommand(
                                    dataControl?.boxInfo,
                                    true,
                                    true,
                                    false
                                )
                        )
                    }
                }

                // Which Z routine runs depends on the reversed-direction flag, matching how
                // updateZButtons swaps the enabled states.
                AxisPositionType.ADD_Z -> {
                    if (dataControl?.isZDirectionTwo() == true) { //Z轴方向相反
                        moveZDown()
                    } else {
                        moveZUp()
                    }
                }

                AxisPositionType.CUT_Z -> {
                    if (dataControl?.isZDirectionTwo() == true) { //Z轴方向相反
                        moveZUp()
                    } else {
                        moveZDown()
                    }
                }

                // Same as HOME_XY but for Z only, gated by checkZHomed.
                AxisPositionType.HOME_Z -> {
                    if (checkZHomed()) {
                        sendCommand(
                            AxisPositionType.HOME_Z,
                            DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo)
                                .createHomeCommand(
                                    dataControl?.boxInfo,
                                    false,
                                    false,
                                    true
                                )
                        )
                    }
                }
            }
        }
        // 两个父布局都绑定到同一个回调
        binding.zMenuView.onClick = onClick
        // Both menus share one handler, so a tap from either view is handled by the same branch
        // for its type.
        binding.xyMenuView.onClick = onClick

        // Runs after the listeners are attached, so the buttons start with states computed from
        // the data available at construction.
        updateButtonStates()
    }

    /**
     * Implemented by the host. onUpdate receives each debounced command. onBlocked and
     * onRetryLater receive an action that clears commandSent when it is run.
     */
    interface AxisActionListener {
        fun onUpdate(update: DevicesUpdateBean)
        fun onBlocked(backAction: () -> Unit)
        fun onRetryLater(backAction: () -> Unit)
    }

}
