/*
 * Thirteen entry points, each of which attaches a click handler by calling clickWithTrigger on the
 * view with the given cool-down, 600 by default, and a lambda that hands the clicked view on to
 * the caller's block. They differ only in name and parameter name, so any one behaves like the
 * others and returns what clickWithTrigger returns.
 */
package unnamed

import android.view.View

/** Click listeners that ignore repeat taps within a cool-down (see [clickWithTrigger]). */
object ViewClickUtils {
    /**
     * The type parameter T lets the block receive the view as its own type, for example a TextView
     * handed back without a cast.
     */
    fun <T : View> setOnClick(view: T, time: Long = 600, onClick: (T) -> Unit) = view.clickWithTrigger(time) { onClick(it) }

    fun <T : View> setOnSingleClick(view: T, time: Long = 600, block: (T) -> Unit) = view.clickWithTrigger(time) { block(it) }

    fun <T : View> singleClick(view: T, time: Long = 600, block: (T) -> Unit) = view.clickWithTrigger(time) { block(it) }

    fun <T : View> setOnThrottleClick(view: T, time: Long = 600, action: (T) -> Unit) = view.clickWithTrigger(time) { action(it) }

    fun <T : View> setSafeClickListener(view: T, time: Long = 600, block: (T) -> Unit) = view.clickWithTrigger(time) { block(it) }

    fun <T : View> clickWithDebounce(view: T, time: Long = 600, block: (T) -> Unit) = view.clickWithTrigger(time) { block(it) }

    fun <T : View> click(view: T, time: Long = 600, block: (T) -> Unit) = view.clickWithTrigger(time) { block(it) }

    fun <T : View> throttleClick(view: T, time: Long = 600, block: (T) -> Unit) = view.clickWithTrigger(time) { block(it) }

    fun <T : View> setThrottledClickListener(view: T, time: Long = 600, block: (T) -> Unit) = view.clickWithTrigger(time) { block(it) }

    fun <T : View> setThrottleClickListener(view: T, time: Long = 600, block: (T) -> Unit) = view.clickWithTrigger(time) { block(it) }

    fun <T : View> setSingleClickListener(view: T, time: Long = 600, block: (T) -> Unit) = view.clickWithTrigger(time) { block(it) }

    fun <T : View> setOnSingleClickListener(view: T, time: Long = 600, block: (T) -> Unit) = view.clickWithTrigger(time) { block(it) }

    fun <T : View> clickWithInterval(view: T, time: Long = 600, block: (T) -> Unit) = view.clickWithTrigger(time) { block(it) }
}
