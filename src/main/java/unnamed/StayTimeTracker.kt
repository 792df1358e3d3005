/*
 * Reports how long a page was viewed to Sensors Data through one lazily created shared instance.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

class StayTimeTracker {
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls receive the same instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            StayTimeTracker()
        }

        val instance: StayTimeTracker
            get() = instanceLazy.value
    }

    /**
     * Sends event "APP_stay_time_statistics". A JSONException is printed, not rethrown.
     */
    fun trackStayTime(page: String, time: String) {
        try {
            val properties: JSONObject = JSONObject()
            properties.put("page", page)
            properties.put("stay_time", time)
            SensorsDataAPI.sharedInstance().track("APP_stay_time_statistics", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
