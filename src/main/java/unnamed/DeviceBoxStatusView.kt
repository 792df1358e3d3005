/*
 * Shows a floating status card for one device box inside a ConstraintLayout and refreshes it every
 * three seconds. show finds the box by name in BoxListDataController's device list, inflates the
 * card at the parent's top-end corner, makes the title bar toggle the detail section, and starts a
 * MainScope loop that calls updateStatus. updateStatus picks the printing or idle layout from the
 * box's iot state and hands off to progress and time helpers, which differ for DevicesIotInfoBean
 * and LcdIotInfoBean. All helpers read the shared deviceBox and binding fields. show calls
 * detachView first, so a repeated call replaces the old card and loop.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.LcdIotInfoBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DeviceBoxStatusView {
    private var binding: DeviceBoxItemBinding? = null
    private var deviceBox: DeviceBoxInfoBean? = null
    /**
     * A new MainScope is made on each show and cancelled in detachView, because a cancelled scope
     * cannot launch again.
     */
    private var scope: CoroutineScope? = null
    /**
     * Fallback name that findDeviceBox uses when it is called with null.
     */
    private var deviceName: String? = null


    fun show(parent: ConstraintLayout, name: String, margin: Int? = null) {
        // Removes any earlier card and stops its loop before anything new is built.
        detachView()
        // If no box has this name, the method returns with no card shown, since the earlier card
        // was already detached.
        findDeviceBox(name)?.let {
            deviceBox = it
        } ?: return
        scope = MainScope()
        deviceName = name
        binding = DeviceBoxItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The card is 190dp wide and wraps its height. It is pinned to the parent's top and end
        // with a 25dp top margin, and its right margin falls back to 20dp when margin is null.
        binding?.root?.layoutParams = ConstraintLayout.LayoutParams(DensityUtils.dpToPx(190), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = DensityUtils.dpToPx(25)
            rightMargin = DensityUtils.dpToPx(margin ?: 20)
        }
        // The arrow turns to 180 when the detail section is about to open and back to 0 when it
        // closes. bottomView ends up hidden only when this click collapses the detail section
        // while the progress section is showing.
        binding?.titleBar?.clickWithTrigger {
            val rotated =
                if (binding?.detailLayout?.visibility == View.VISIBLE) 0f else 180f
            binding?.expandArrow?.rotation = rotated
            val isExpanding = binding?.progressLayout?.isVisible == true && binding?.detailLayout?.isVisible == true
            binding?.bottomView?.isVisible = !isExpanding
            binding?.detailLayout?.isVisible = binding?.detailLayout?.isVisible != true
        }
        parent.addView(binding?.root)
        binding?.nameText?.text = deviceBox?.name
        // Runs on the main thread: update, then wait 3000 ms, until detachView cancels the scope.
        scope?.launch {
            while (isActive) {
                updateStatus()
                delay(3000)
            }
        }
    }

    fun findDeviceBox(name: String?): DeviceBoxInfoBean? {
        return BoxListDataController.getInstance().devices.find {
            // Matches the given name or, when it is null, the name saved by the last show.
            it.deviceName == (name ?: deviceName)
        }
    }

    fun detachView() {
        scope?.cancel()
        // The view is removed from its parent whether or not it is attached to a window.
        binding?.root?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateStatus() {
        // States other than 1, 5, 6 and 8 fall to the idle branch, and so does a null bean.
        when (deviceBox?.extra?.iotBean?.state) {
            // 打印相关状态
            1, 5, 6, 8 -> {
                binding?.root?.isVisible = true
                binding?.statusIcon?.setImageResource(R.drawable.m_devices_live_circle_print)
                binding?.progressLayout?.isVisible = true
                binding?.elapsedTimeLayout?.isVisible = true
                binding?.leftTimeLayout?.isVisible = true
                binding?.idleInfoLayout?.isVisible = false
                binding?.boxTempLayout?.isVisible = false
                binding?.idleExtraLayout?.isVisible = false
                // The detail helpers are chosen by the bean's runtime type. Any other type gets
                // only the layout switch.
                if (deviceBox?.extra?.iotBean is DevicesIotInfoBean) {
                    updateProgress()
                    updateElapsedTime()
                    updateLeftTime()
                } else if (deviceBox?.extra?.iotBean is LcdIotInfoBean) {
                    updateLcdProgress()
                    updateLcdElapsedTime()
                    updateLcdRemainTime()
                }
            }

            else -> {
                // An LCD bean outside the printing states hides the whole card. Any other bean,
                // including a null one, gets the idle layout.
                if (deviceBox?.extra?.iotBean is LcdIotInfoBean) {
                    binding?.root?.isVisible = false
                    return
                } else {
                    binding?.statusIcon?.setImageResource(R.drawable.m_devices_live_circle)
                    binding?.progressLayout?.isVisible = false
                    binding?.elapsedTimeLayout?.isVisible = false
                    binding?.leftTimeLayout?.isVisible = false
                    binding?.idleInfoLayout?.isVisible = true
                    binding?.boxTempLayout?.isVisible = true
                    binding?.idleExtraLayout?.isVisible = true
                }
                (deviceBox?.extra?.iotBean as? DevicesIotInfoBean)?.let {
                    // Temperatures are cut to Int, and a target of 0 shows as "--". For example,
                    // current 210.7 with target 0.0 gives "210℃" and "/--℃".
                    var nozzleTarget = it.targetNozzleTemp.toInt().toString()
                    if (it.targetNozzleTemp.toInt() == 0) nozzleTarget = "--"
                    var bedCurrent = ""
                    var bedTarget = ""
                    // When deviceBox is null, hasHotBed is neither true nor false, so both bed
                    // strings stay empty.
                    if (deviceBox?.hasHotBed() == false) {
                        bedCurrent = "--℃"
                        bedTarget = "/--℃"
                    } else if (deviceBox?.hasHotBed() == true) {
                        bedCurrent = it.currentBedTemp.toInt().toString() + "℃"
                        var t: String = it.targetBedTemp.toInt().toString()
                        if (it.targetBedTemp.toInt() == 0) t = "--"
                        bedTarget = "/$t℃"
                    }
                    binding?.nozzleTempText?.text = "${it.currentNozzleTemp.toInt()}℃"
                    binding?.nozzleTargetText?.text = "/$nozzleTarget℃"
                    binding?.bedTempText?.text = bedCurrent
                    binding?.bedTargetText?.text = bedTarget
                    // This overrides the visibility set a few lines above. A box temperature of 0
                    // shows as "--℃".
                    if (deviceBox?.showBoxTemp() == true) {
                        binding?.boxTempText?.text =
                            if (it.boxTemp.toInt() == 0) "--℃" else "${it.boxTemp.toInt()}℃"
                        binding?.boxTempLayout?.isVisible = true
                    } else {
                        binding?.boxTempLayout?.isVisible = false
                    }
                }
            }
        }
    }

    /**
     * 剩余时间
     */
    @SuppressLint("SetTextI18n")
    fun updateLeftTime() {
        var times: String? = null
        (deviceBox?.extra?.iotBean as? DevicesIotInfoBean)?.let {
            // printLeftTime is taken as seconds and multiplied by 1000 for splitTime. Zero or
            // negative leaves times null, which hides the row and sets "-".
            if (it.printLeftTime != 0L) {
                val remained = if (it.printLeftTime <= 0) 0L else it.printLeftTime * 1000
                if (remained > 0) {
                    times =
                        formatDuration(TimeUtils.splitTime(remained), true)
                }
            }
            // formatDuration returns null beyond 30 days and an empty string when every part is
            // zero. Both cases hide the row.
            if (!times.isNullOrEmpty()) {
                binding?.leftTimeLayout?.isVisible = true
                binding?.leftTimeText?.text = times
            } else {
                binding?.leftTimeLayout?.isVisible = false
                binding?.leftTimeText?.text = "-"
            }
        }
    }

    /**
     * 打印进度
     */
    @SuppressLint("SetTextI18n")
    fun updateProgress() {
        // The bar takes printProgress as is. The text prefers a positive percent divided by 100 to
        // two decimals, so 4567 becomes "45.67%". Otherwise printProgress is shown with two
        // decimals, so 45 becomes "45.00%".
        binding?.progressBar?.progress = deviceBox?.extra?.iotBean?.printProgress ?: 0
        if ((deviceBox?.extra?.iotBean?.percent ?: -1) > 0) {
            val percent = deviceBox?.extra?.iotBean?.percent ?: 10
            val progress = String.format("%.2f", percent.toDouble() / 100)
            binding?.progressText?.text = "$progress%"
        } else {
            val progress =
                (deviceBox?.extra?.iotBean?.printProgress?.toFloat() ?: 0.1).let {
                    String.format("%.2f", it)
                }
            binding?.progressText?.text = "$progress%"
        }
    }

    /**
     * 已工作
     */
    @SuppressLint("SetTextI18n")
    fun updateElapsedTime() {
        var times: String? = null
        (deviceBox?.extra?.iotBean as? DevicesIotInfoBean)?.let {
            // Without a work time, the start time comes from printedUpdateTimes divided by 1000
            // when printedTimes is positive, and otherwise from printStartTime. Either way it is
            // treated as seconds, and a string that cannot be parsed becomes 0, which hides the
            // row.
            if (it.hasWorkTime()) {
                times = formatDuration(
                    TimeUtils.splitTime(it.printJobTime * 1000),
                    true
                )
            } else {
                val start =
                    if (it.printedTimes > 0) (it.printedUpdateTimes.toLongOrNull()
                        ?: 0) / 1000
                    else it.printStartTime.toLongOrNull() ?: 0
                val now = System.currentTimeMillis()
                // The start is turned into milliseconds before it is subtracted from the current
                // time. A start in the future gives a negative value and no text.
                val elapsed = if (start > 0) now - start * 1000 else 0L
                if (elapsed > 0) {
                    times =
                        formatDuration(TimeUtils.splitTime(elapsed), true)
                }

            }
            if (!times.isNullOrEmpty()) {
                binding?.elapsedTimeText?.text = times
                binding?.elapsedTimeLayout?.isVisible = true
            } else {
                binding?.elapsedTimeText?.text = "-"
                binding?.elapsedTimeLayout?.isVisible = false
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateLcdRemainTime() {
        (deviceBox?.extra?.iotBean as? LcdIotInfoBean)?.let {
            // printRemainTime is used as milliseconds without scaling and is floored at 1000.
            // Seconds are suppressed, so a split with only seconds formats to an empty string and
            // hides the row.
            val remained = when {
                (it.printRemainTime.toLong()) < 1000L -> 1000L
                else -> it.printRemainTime.toLong()
            }
            val times = formatDuration(TimeUtils.splitTime(remained), false)
            if (!times.isNullOrEmpty()) {
                binding?.leftTimeLayout?.isVisible = true
                binding?.leftTimeText?.text = times
            } else {
                binding?.leftTimeLayout?.isVisible = false
                binding?.leftTimeText?.text = "-"
            }
        }
    }

    /**
     * 打印进度
     */
    @SuppressLint("SetTextI18n")
    fun updateLcdProgress() {
        // progress is divided by 100 for the bar, so 4567 becomes 45 after truncation. The text
        // divides percent, or else printProgress, by 100 as a plain double, so 5000 gives "50.0%".
        val progress = (deviceBox?.extra?.iotBean?.progress ?: 0) / 100f
        binding?.progressBar?.progress = progress.toInt()
        if ((deviceBox?.extra?.iotBean?.percent ?: -1) > 0) {
            binding?.progressText?.text =
                "${(deviceBox?.extra?.iotBean?.percent ?: 0).toDouble() / 100}%"
        } else {
            binding?.progressText?.text =
                "${(deviceBox?.extra?.iotBean?.printProgress ?: 0).toDouble() / 100}%"
        }

    }

    /**
     * 已工作
     */
    @SuppressLint("SetTextI18n")
    fun updateLcdElapsedTime() {
        var times: String? = null
        (deviceBox?.extra?.iotBean as? LcdIotInfoBean)?.let {
            val start = it.printStartTime.toLongOrNull() ?: 0L
            // printJobTime is given in seconds and takes priority. Otherwise elapsed time is
            // counted from printStartTime, which is read as epoch seconds.
            val elapsed: Long = when {
                it.printJobTime > 0L -> it.printJobTime * 1000L
                start > 0L -> {
                    // 不做除法，直接用秒转毫秒
                    val nowMillis = System.currentTimeMillis()
                    nowMillis - start * 1000L
                }
                else -> 0L
            }
            if (elapsed > 0L) {
                times = formatDuration(TimeUtils.splitTime(elapsed), true)
            }
            if (!times.isNullOrEmpty()) {
                binding?.elapsedTimeLayout?.isVisible = true
                binding?.elapsedTimeText?.text = times
            } else {
                binding?.elapsedTimeLayout?.isVisible = false
                binding?.elapsedTimeText?.text = "-"
            }
        }
    }

    /**
     * 格式化Duration数据
     *
     * @param shouldShowSec 若有天或小时,则不显示秒
     */
    fun formatDuration(time: LongArray, shouldShowSec: Boolean = true): String? {
        // time is read as days, hours, minutes, seconds at indices 0 to 3.
        val buf = StringBuilder("")
        val day = time[0].toString() + "d"
        val hour = time[1].toString() + "h"
        val minute = time[2].toString() + "m"
        val second = time[3].toString() + "s"

        // Anything longer than 30 days yields null, which callers treat as nothing to show.
        if (time[0] > 30) {
            return null
        }
        if (time[0] != 0L) {
            buf.append(day)
        }
        // Once days appear, hours and minutes are always written, even when zero. For example,
        // [1,0,5,9] gives "1d 0h 5m".
        if (time[1] != 0L || buf.isNotEmpty()) {
            if (buf.isNotEmpty()) buf.append(" ")
            buf.append(hour)
        }
        if (buf.isNotEmpty()) {
            buf.append(" ")
            buf.append(minute)
        } else {
            if (time[2] != 0L) {
                buf.append(minute)
            }
        }
        // Seconds appear only when there are no days or hours. For example, [0,0,3,9] gives "3m
        // 9s", while [0,2,0,7] gives "2h 0m". With shouldShowSec false, [0,0,0,9] gives an empty
        // string.
        if (time[0] == 0L && time[1] == 0L) {
            if (buf.isNotEmpty()) {
                if (shouldShowSec) {
                    buf.append(" ")
                    buf.append(second)
                }
            } else {
                if (time[3] != 0L && shouldShowSec) {
                    buf.append(second)
                }
            }
        }
        return buf.toString()
    }
}
