package unnamed

import android.view.View
import com.rentetia.libutils.LogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

private const val triggerLastTimeKey = 1123460103

private const val triggerDelayKey = 1123461123

/**
 * The -601 default lets the first tap through: the current time minus -601 always exceeds the 600
 * ms default delay.
 */
var <T : View> T.triggerLastTime: Long
    get() = if (getTag(triggerLastTimeKey) != null) getTag(triggerLastTimeKey) as Long else -601
    set(value) {
        setTag(triggerLastTimeKey, value)
    }

/**
 * 默认控件单次点击间隔时间
 */
var <T : View> T.triggerDelay: Long
    get() = if (getTag(triggerDelayKey) != null) getTag(triggerDelayKey) as Long else 600
    set(value) {
        setTag(triggerDelayKey, value)
    }


/**
 * 是否可以交互（不处于冷却期）
 */
fun canTrigger(view: View): Boolean {
    // This consumes the cooldown: a true result also stores the current time as the last trigger.
    return view.tryTrigger()
}

/**
 * 尝试触发控件的交互（如点击）时，判断冷却期内是否可以交互
 */
fun <T : View> T.tryTrigger(): Boolean {
    val currentTime = System.currentTimeMillis()
    val lastTime = triggerLastTime
    val delay = triggerDelay
    // Strict check: with last 1000 and delay 600, a tap at 1600 is refused and one at 1601 passes.
    // Refused taps don't reset the timer.
    if (currentTime - lastTime > delay) {
        triggerLastTime = currentTime
        return true
    }
    return false
}

/**
 * 扩展方法 防止快速点击
 * [time] 点击间隔时间
 * [block] 点击方法体
 */
inline fun <T : View> T.clickWithTrigger(time: Long = 600, crossinline block: (T) -> Unit) {
    //默认点击间隔600
    triggerDelay = time
    setOnClickListener {
        if (this.tryTrigger()) {
            // getResourceEntryName throws for views without a resource id. The log failure is
            // swallowed so block still runs.
            try {
                LogUtils.e(
                    "CLICK",
                    "_Time:${
                        TimeUtils.formatDate(
                            System.currentTimeMillis(),
                            "yyyy.MM.dd HH:mm:ss"
                        )
                    }___View:${this.resources.getResourceEntryName(it.id)}"
                )
            } catch (e: Exception) {
            }
            block(it as T)
        }
        // Tracking runs on every click, including ones blocked by the cooldown.
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
}

/** clickWithTrigger as the list, cart and price screens call it. */
inline fun <T : View> T.triggerClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setOnClickTrigger(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.clickTrigger(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)
