/*
 * Sends one analytics event per mode switch through SensorsDataAPI, with the source and target
 * mode names as properties; one shared tracker is reached through getInstance.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

/** Reports the slice page's switch between the old and the new slicing mode. */
class SliceModeTracker {

    fun trackModeSwitch(fromMode: String, toMode: String) {
        try {
            val obj = JSONObject()
            obj.put("from_mode", fromMode)
            obj.put("to_mode", toMode)
            SensorsDataAPI.sharedInstance().track("slice_mode_switch", obj)
        } catch (e: JSONException) {
            // A failed JSON put drops the event after printing the trace.
            e.printStackTrace()
        }
    }

    companion object {
        private val lazyInstance: Lazy<SliceModeTracker> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SliceModeTracker()
        }

        fun getInstance(): SliceModeTracker = lazyInstance.value
    }
}
