/*
 * Shows the progress of a device test in one FrameLayout, holding one of three panels at a time:
 * in/out feed, leveling or Z compensation, or finish. Each show method swaps the container's child
 * only when its panel is not already attached. Otherwise it just toggles that panel's submit
 * button. Countdowns and the tip animation run on the fragment's lifecycle scope and are tracked
 * in countdownJob, so that starting another one or calling clearStatusView stops the previous one.
 * Machine status updates drive the leveling panel and can raise an error dialog, and closeEvent
 * fires when a countdown ends or its submit is pressed.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.coroutineScope

import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.SpeedMachineStatus
import com.rentetia.moduledevices.module.print.machinestatus.CombinationTestStatusHelper
import com.rentetia.moduledevices.module.print.machinestatus.InOrOutStatusHelper

import java.util.ArrayList

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONObject

class DeviceTestStatusPresenter(private val fragment: BaseFragment, private val context: Context, private val statusContainer: FrameLayout, private val dataControl: DataControl) {

    /**
     * Called when a countdown finishes or its submit is pressed. If it is null, the countdown just
     * ends with no effect.
     */
    var closeEvent: (() -> Unit)? = null

    /**
     * 进出料状态
     */
    private var countdownBinding: InOrOutStatusBinding ?= null
        get() {
            // The binding is inflated on the first read and then reused, so the same root view
            // goes back into the container each time. This is why the show methods check
            // root.parent.
            if(field == null) {
                field = InOrOutStatusBinding.inflate(LayoutInflater.from(context))
            }
            return field
        }

    /**
     * 检测结束
     */
    private var finishBinding: FinishStatusBinding ?= null
        get() {
            if(field == null) {
                field = FinishStatusBinding.inflate(LayoutInflater.from(context))
            }
            return field
        }

    /**
     * 调平检测、自动调平
     */
    private var levelingBinding: CombinationStatusBinding ?= null
        get() {
            if(field == null) {
                field = CombinationStatusBinding.inflate(LayoutInflater.from(context))
                // The title is set only once, at inflation, and is not reset when the panel is
                // shown again.
                field ?.title ?.setText(R.string.m_devices_automatic_leveling)
            }
            return field
        }

    /**
     * The !! holds because the getter never returns null after its first read. The helper is built
     * the first time an update needs it.
     */
    private val inOrOutHelper: InOrOutStatusHelper by lazy { InOrOutStatusHelper(countdownBinding !!, fragment) }

    private val combinationHelper: CombinationTestStatusHelper by lazy { CombinationTestStatusHelper(levelingBinding !!, fragment) }

    /**
     * 调平检测错误弹窗
     */
    private var errorDialog: Dialog? = null


    /**
     * Holds the running countdown or tip animation. It is cancelled before a new one starts so
     * that two coroutines never write to the same views.
     */
    private var countdownJob: Job? = null

    init {
        // The container stays hidden until one of the show methods attaches a panel.
        statusContainer.visibility = View.GONE
    }

    /**
     * 清除所有状态
     */
    fun clearStatusView() {
        countdownJob?.cancel()
        // Removing the views detaches every panel root, so later show calls see a null parent and
        // add their panel back.
        statusContainer.removeAllViews()
        statusContainer.visibility = View.GONE
    }

    private fun showCombinationStatus(submit: Boolean) {
        // Fast path when the finish panel is already on screen: only the submit visibility
        // changes. The else branch clears the container first, because addView throws if the child
        // still has a parent. The -1 values are MATCH_PARENT.
        if ((statusContainer.visibility == View.VISIBLE) && finishBinding ?.root ?.parent != null) {
            finishBinding ?.submit ?.visibility = if(submit) View.VISIBLE else View.GONE
        } else {
            statusContainer.visibility = View.VISIBLE
            statusContainer.removeAllViews()
            finishBinding ?.submit ?.visibility = if(submit) View.VISIBLE else View.GONE
            statusContainer.addView(finishBinding ?.root, FrameLayout.LayoutParams(-1, -1))
        }
    }

    /**
     * 开始倒数计时，之后关闭页面
     */
    fun startFinishCountdown() {
        countdownJob?.cancel()
        showCombinationStatus(true)
        finishBinding ?.tip ?.setText(context.getString(R.string.m_devices_check_finsh))
        // Tied to the fragment lifecycle, so closeEvent is not fired after the fragment is
        // destroyed. This job is kept in countdownJob, and the submit click also cancels it early.
        val job = fragment.lifecycle.coroutineScope.launch {
            // Index 0, 1 and 2 label the button "(3s)", "(2s)" and "(1s)". After the third
            // one-second delay, about three seconds in, closeEvent fires.
            for (index in 0 until 3) {
                finishBinding?.submit?.setText(context.getString(com.rentetia.baselibrary.R.string.finish_text) + "（${3 - index}s）")
                delay(1000)
            }
            closeEvent?.invoke()
        }
        countdownJob = job
        // The submit handler captures this call's job, so pressing submit stops the countdown and
        // closes at once.
        finishBinding?.submit?.clickWithTrigger {
            job.cancel()
            closeEvent?.invoke()
        }
    }

    /**
     * 显示调平检测错误
     */
    fun showCombinationError(testStep: Int, errorCode: Int) {
        // Steps 1, 2, 3, 4 and 6 have messages. Any other step maps to null, and the elvis return
        // leaves without a dialog.
        val errorText = when(testStep) {
            1 -> R.string.m_devices_err_combination_step_1
            2 -> R.string.m_devices_err_combination_step_2
            3 -> R.string.m_devices_err_combination_step_3
            4 -> R.string.m_devices_err_combination_step_4
            6 -> R.string.m_devices_err_combination_step_6
            else -> null
        } ?: return
        // Repeated status updates that carry the same error do not stack dialogs while one is
        // still showing.
        if(errorDialog ?.isShowing == true) {
            return
        }
        // For example, step 2 with code 17 gives the step-2 message followed by " (error code :
        // 17)".
        val error = context.getString(errorText) + " (error code : ${errorCode})"
        errorDialog = MessageDialog2(context, error, context.getString(com.rentetia.baselibrary.R.string.text_warning), null, { dialog, _ ->
            dialog.dismiss()
        }, context.getString(com.rentetia.moduleaide.R.string.m_aide_text_feedback), {dialog, _ ->
            dialog.dismiss()
            // The feedback button passes the same error text, plus the box info converted to JSON,
            // to the navigator.
            RouteNavigator.instance.openCloudLinkFallback(context, -1, 1, 100, BoxInfoParser.boxToJson(dataControl.boxInfo), null, error)
        })
        (errorDialog as MessageDialog2).let {
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
            it.show()
        }
    }

    fun showLevelingStatus(submit: Boolean) {
        if ((statusContainer.visibility == View.VISIBLE) && levelingBinding ?.root ?.parent != null) {
            levelingBinding ?.submit ?.visibility = if(submit) View.VISIBLE else View.GONE
        } else {
            statusContainer.visibility = View.VISIBLE
            statusContainer.removeAllViews()
            levelingBinding ?.submit ?.visibility = if(submit) View.VISIBLE else View.GONE
            statusContainer.addView(levelingBinding ?.root, FrameLayout.LayoutParams(-1, -1))
        }
    }

    fun showFeedbackStatus(submit: Boolean) {
        if ((statusContainer.visibility == View.VISIBLE) && countdownBinding ?.root ?.parent != null) {
            countdownBinding ?.submit ?.visibility = if(submit) View.VISIBLE else View.GONE
        } else {
            statusContainer.visibility = View.VISIBLE
            statusContainer.removeAllViews()
            countdownBinding ?.submit ?.visibility = if(submit) View.VISIBLE else View.GONE
            statusContainer.addView(countdownBinding ?.root, FrameLayout.LayoutParams(-1, -1))
            // The feed state is synced only when the panel is freshly attached and iotInfo is
            // non-null. Later changes arrive through updateInOrOutStatus.
            dataControl.iotInfo ?.let { inOrOutHelper.updateStatus(it.feedState) }
        }
    }

    /**
     * Shows the finish panel without submit and cycles one to three dots. The padding spaces keep
     * the suffix three characters long. The loop runs until it is replaced, cleared, or the
     * lifecycle is destroyed.
     */
    fun startTipAnimation(tipText: String) {
        showCombinationStatus(false)
        countdownJob?.cancel()
        countdownJob = fragment.lifecycle.coroutineScope.launch {
            while (isActive) {
                finishBinding ?.tip ?.setText(tipText + ".  ")
                delay(1000)
                finishBinding ?.tip ?.setText(tipText + ".. ")
                delay(1000)
                finishBinding ?.tip ?.setText(tipText + "...")
                delay(1000)
            }
        }
    }

    fun updateInOrOutStatus(mDevicesInfo: DevicesIotInfoBean) {
        inOrOutHelper.updateDeviceInfo(mDevicesInfo)
    }

    fun updateMachineStatus(mDevicesInfo: DevicesIotInfoBean) {
        // Z compensation is checked first, so it wins if both flags are set. Its error dialog uses
        // zCompensateTest as the step.
        if (mDevicesInfo.checkMachineStatus(SpeedMachineStatus.ZCOMPEN_TEST.v)) { //Z轴补偿测试
            levelingBinding?.zCompensateLayout?.visibility = View.VISIBLE
            levelingBinding?.levelingLayout?.visibility = View.GONE
            combinationHelper.updateDeviceInfo(mDevicesInfo)
            if(mDevicesInfo.error != 0) {
                showCombinationError(mDevicesInfo.zCompensateTest, mDevicesInfo.error)
            }
        } else if(mDevicesInfo.checkMachineStatus(SpeedMachineStatus.LEVELING.v)) {
            levelingBinding?.zCompensateLayout?.visibility = View.GONE
            levelingBinding?.levelingLayout?.visibility = View.VISIBLE
            // Expects JSON such as {"p":["0.1","0.2"],"x":1}, which gives the positions
            // ["0.1","0.2"] with current 1. If "x" is missing, current is -1. A missing "p" or
            // malformed JSON throws, is caught, and leaves the view unchanged.
            try {
                if (mDevicesInfo.aLevelPosition.isNotEmpty()) {
                    val alevelInfo = JSONObject(mDevicesInfo.aLevelPosition)
                    val positions = alevelInfo.getJSONArray("p")
                    val position1 = ArrayList<String>()
                    for (i in 0 until positions.length()) {
                        val position = positions.optString(i, "")
                        position1.add(position)
                    }
                    val current = alevelInfo.optInt("x" ,-1)
                    levelingBinding ?.positionView ?.setPositions(position1, current)
                }
            } catch (e: Throwable) {
                // 解析失败时忽略
            }
            if(mDevicesInfo.error != 0) {
                // Leveling errors are always reported as step 6.
                showCombinationError(6, mDevicesInfo.error)
            }
        }
    }

    /**
     * 开始3秒倒计时
     */
    fun startLevelingCountdown() {
        // Same flow as startFinishCountdown, but on the leveling panel, with its own submit
        // handler bound to this job.
        countdownJob?.cancel()
        showLevelingStatus(true)
        val job = fragment.lifecycle.coroutineScope.launch {
            for (index in 0 until 3) {
                levelingBinding?.submit?.setText(context.getString(com.rentetia.baselibrary.R.string.finish_text) + "（${3 - index}s）")
                delay(1000)
            }
            closeEvent?.invoke()
        }
        countdownJob = job
        levelingBinding?.submit?.clickWithTrigger {
            job.cancel()
            closeEvent?.invoke()
        }
    }

    /**
     * 开始3秒倒计时，之后关闭页面
     */
    fun startCountdown() {
        // Runs the same three-second countdown on the in/out feed panel, and the submit handler
        // cancels this job early.
        showFeedbackStatus(true)
        val job = fragment.lifecycle.coroutineScope.launch {
            for (index in 0 until 3) {
                countdownBinding?.submit?.setText(context.getString(com.rentetia.baselibrary.R.string.finish_text) + "（${3 - index}s）")
                delay(1000)
            }
            closeEvent?.invoke()
        }
        countdownBinding?.submit?.clickWithTrigger {
            job.cancel()
            closeEvent?.invoke()
        }
    }
}
