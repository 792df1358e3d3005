/*
 * Throttles repeated taps on Android views by keeping the last accepted tap time and a cooldown
 * length in each view's tags, so the state is per view and outlives listener changes.
 * clickWithTrigger stores the cooldown and installs a click listener. On each tap the listener
 * asks tryTrigger whether more than the cooldown has passed since the last accepted tap, and only
 * then logs the tap and runs the block. Every tap, accepted or not, is then passed to analytics
 * tracking. The remaining inline functions forward to clickWithTrigger unchanged, with the same
 * 600 ms default.
 */
package unnamed

import android.view.View
import com.rentetia.libutils.LogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * View tag key for the last accepted tap time; triggerLastTime reads and writes it only through
 * this key.
 */
private const val triggerLastTimeKey = 1123460103

private const val triggerDelayKey = 1123461123

/**
 * Defaults to -601 when unset so a first tap passes: with the 600 ms default, any currentTime of 0
 * or more gives currentTime + 601 > 600.
 */
var <T : View> T.triggerLastTime: Long
    get() = if (getTag(triggerLastTimeKey) != null) getTag(triggerLastTimeKey) as Long else -601
    set(value) {
        // Stores a boxed Long; the getter casts whatever sits under this key to Long, so no other
        // type may be stored there.
        setTag(triggerLastTimeKey, value)
    }

/**
 * 默认控件单次点击间隔时间
 */
var <T : View> T.triggerDelay: Long
    get() = if (getTag(triggerDelayKey) != null) getTag(triggerDelayKey) as Long else 600
    set(value) {
        // Per-view cooldown in milliseconds; clickWithTrigger overwrites it on every call, so the
        // last caller's time wins.
        setTag(triggerDelayKey, value)
    }


/**
 * 是否可以交互（不处于冷却期）
 */
fun canTrigger(view: View): Boolean {
    // Not a pure query: a true result also records now as the last accepted time and starts a new
    // cooldown.
    return view.tryTrigger()
}

/**
 * 尝试触发控件的交互（如点击）时，判断冷却期内是否可以交互
 */
fun <T : View> T.tryTrigger(): Boolean {
    val currentTime = System.currentTimeMillis()
    val lastTime = triggerLastTime
    val delay = triggerDelay
    // Strict comparison: with a 600 ms delay, a tap exactly 600 ms after the last accepted one is
    // rejected, and one at 601 ms passes.
    if (currentTime - lastTime > delay) {
        // Only accepted taps move the timestamp, so rejected taps don't extend the cooldown: taps
        // at 1000, 1500 and 1601 ms with a 600 ms delay give accept, reject (500), accept (601).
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
    // Replaces any listener already on the view, so only the latest block runs.
    setOnClickListener {
        if (this.tryTrigger()) {
            // getResourceEntryName throws for a view with no resource entry name; the exception is
            // dropped here so block still runs.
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
            // it is the clicked view, which is the receiver the listener was attached to, cast
            // back to T.
            block(it as T)
        }
        // Sits outside the if, so throttled taps are tracked too.
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
}

/** clickWithTrigger as the list, cart and price screens call it. */
inline fun <T : View> T.triggerClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

/**
 * Every function from here to the end forwards unchanged; each call replaces the listener and
 * resets the cooldown.
 */
inline fun <T : View> T.setOnClickTrigger(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.clickTrigger(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.click(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.clicks(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.throttleClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.singleClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setClickListener(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

/**
 * Overloads the Boolean tryTrigger(); a call with no arguments resolves to the check above because
 * block has no default here.
 */
inline fun <T : View> T.tryTrigger(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.onSingleClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setOnClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.clickWithDebounce(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.triggerClickDelay(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setTriggerClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setSingleClickListener(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setOnTriggerClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.onClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.clickWithDelay(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.clickNoRepeat(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

/**
 * Takes the view as an argument instead of a receiver; otherwise identical.
 */
inline fun <T : View> viewClick(view: T, time: Long = 600, crossinline block: (T) -> Unit) = view.clickWithTrigger(time, block)

inline fun <T : View> T.setTriggerClickListener(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setThrottledClickListener(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setThrottleClickListener(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setThrottleClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setSingleClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setOnTriggerClickListener(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setOnThrottleClickListener(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setOnLazyClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setOnClickWithDelay(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setOnClickAvoidRapidly(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setOnAvoidFastClickListener(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.setDebouncedClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.onTriggerClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.onThrottledClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.onDebouncedClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.onClickTrigger(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.onClickFast(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.middleClick(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.clickWithValid(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.clickWithInterval(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.clickNoRepeatFlow(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.clickDelayAfterStableVisible(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

inline fun <T : View> T.clickDebounce(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)

/**
 * All forwarders share the same view tags, so mixing them on one view still applies one cooldown.
 */
inline fun <T : View> T.clickCallback(time: Long = 600, crossinline block: (T) -> Unit) = clickWithTrigger(time, block)
