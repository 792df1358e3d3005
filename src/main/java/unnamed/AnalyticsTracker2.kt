/*
 * Sends click events to the Sensors Data analytics SDK. Each event carries a JSON property object
 * with the click type as a string and a fixed source label. Model clicks also add a model id, and
 * one shared instance comes from getInstance.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

class AnalyticsTracker2 {

    /**
     * Only trackModelClick uses this, and only when the id it is given is blank. If the provider
     * is null or returns a blank string, model_id is left out.
     */
    var groupIdProvider: (() -> String)? = null

    fun trackConfigurationFileClick(clickType: Int) {
        try {
            val obj = JSONObject()
            obj.put("click_type", clickType.toString())
            obj.put("source", "configuration_file_click")
            SensorsDataAPI.sharedInstance().track("configuration_file_click", obj)
        } catch (e: JSONException) {
            // A JSONException is printed and swallowed, so the event is not sent and the caller
            // sees no error.
            e.printStackTrace()
        }
    }

    fun trackSliceParametersClick(clickType: Int) {
        try {
            val obj = JSONObject()
            obj.put("click_type", clickType.toString())
            obj.put("source", "slice_parameters_click")
            SensorsDataAPI.sharedInstance().track("configuration_file_click", obj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackModelClick(clickType: Int, modelId: String) {
        try {
            val obj = JSONObject()
            obj.put("click_type", clickType.toString())
            obj.put("source", "model_click")

            var id = modelId
            // Blank means empty or whitespace only. For example, "  " triggers the fallback, and a
            // blank fallback is then dropped by the check below.
            if (id.isBlank()) {
                id = groupIdProvider?.invoke() ?: ""
            }
            if (!id.isBlank()) {
                obj.put("model_id", id)
            }

            SensorsDataAPI.sharedInstance().track("slice_parameters_click", obj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls create exactly one instance.
         */
        private val lazyInstance: Lazy<AnalyticsTracker2> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AnalyticsTracker2()
        }

        fun getInstance(): AnalyticsTracker2 = lazyInstance.value
    }
}
