/*
 * Reads and toggles the keep-screen-on flag on the window of the Activity given to setActivity;
 * both public methods throw NoActivityException while none is set.
 */
package unnamed

import android.app.Activity
import android.view.WindowManager
import dev.fluttercommunity.plus.wakelock.NoActivityException

class WakelockManager {
    private var activity: Activity? = null

    private fun isKeepScreenOn(): Boolean {
        // The !! relies on callers checking activity first, as both public methods do.
        val window = activity!!.window
        return (window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
    }

    fun getKeepScreenOn(): IsEnabledMessage =
        activity?.let {
            IsEnabledMessage(enabled = isKeepScreenOn())
        } ?: throw NoActivityException()

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setKeepScreenOn(message: ToggleMessage) {
        val activity = this.activity ?: throw NoActivityException()
        val isKeepScreenOn = isKeepScreenOn()
        // A null enable throws here; the flag changes only when it differs from the current state.
        val enable = message.enable!!
        if (enable) {
            if (!isKeepScreenOn) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } else {
            if (isKeepScreenOn) {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
}
