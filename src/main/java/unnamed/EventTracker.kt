/*
 * Records analytics events only as info-level log lines under the tag EventTracker. Each instance
 * method, and every companion method except trackEventWithProps, hands an event name and key/value
 * pairs to the private log. That method drops pairs whose value is null and joins the rest as
 * key=value separated by commas; trackEventWithProps logs its JSON object whole. The single
 * instance is created eagerly, and getInstance, instance, get and provide all return it. No state
 * is kept, so calls need no order.
 */
package unnamed

import android.util.Log
import org.json.JSONObject

/**
 * Click, page and message event reports. Nothing is uploaded: every event goes to the local log.
 */
class EventTracker private constructor() {

    fun reportAppStart(source: String, isFirst: String, permissionType: String, nightMode: Int) =
        log("app_start", "source" to source, "is_first" to isFirst, "permission_type" to permissionType, "night_mode" to nightMode)

    fun trackTabClick(tab: Int, source: Int) = log("bottom_tab_click", "tab" to tab, "source" to source)

    fun trackHomeClick(clickType: Int) = log("home_click", "click_type" to clickType)

    /**
     * source defaults to null and is then dropped: trackClick("share") logs "click
     * click_type=share".
     */
    fun trackClick(clickType: String, source: String? = null) = log("click", "click_type" to clickType, "source" to source)

    fun trackAdClick(type: String, adId: String?) = log("ad_click", "type" to type, "ad_id" to adId)

    fun track(type: Any?, value: Any?) = log("track", "type" to type, "value" to value)

    fun trackDuration(type: String, duration: String) = log("page_duration", "type" to type, "duration" to duration)

    fun trackPageTime(type: String, duration: String) = log("page_time", "type" to type, "duration" to duration)

    fun setAiSource(source: String) = log("ai_source", "source" to source)

    fun recordSource(source: String) = log("source", "source" to source)

    fun reportSearchTab(tab: String) = log("search_tab", "tab" to tab)

    fun trackSearchResultTab(tab: String) = log("search_result_tab", "tab" to tab)

    fun reportCropResult(result: String) = log("crop_result", "result" to result)

    /**
     * reportMsgClick, trackMsgClick, reportMessageClick and onMessageClick write identical
     * msg_click lines, so the log cannot tell them apart.
     */
    fun reportMsgClick(msgId: Any?, type: String) = log("msg_click", "msg_id" to msgId, "type" to type)

    fun trackMsgClick(eventMsgId: Any?, type: String) = log("msg_click", "msg_id" to eventMsgId, "type" to type)

    fun reportMessageClick(msgId: Any?, type: String) = log("msg_click", "msg_id" to msgId, "type" to type)

    fun onMessageClick(msgId: Any?, type: String) = log("msg_click", "msg_id" to msgId, "type" to type)

    fun reportEnterDetail(msgId: Any?, type: String) = log("msg_enter_detail", "msg_id" to msgId, "type" to type)

    fun trackMsgItemClick(msgId: String, type: String) = log("msg_item_click", "msg_id" to msgId, "type" to type)

    /**
     * Overloads the Int version; this one logs event tab_click with no source, not
     * bottom_tab_click.
     */
    fun trackTabClick(tab: String) = log("tab_click", "tab" to tab)

    fun trackBackClick(source: String) = log("back_click", "source" to source)

    companion object {
        private const val TAG = "EventTracker"
        private val INSTANCE = EventTracker()

        fun getInstance(): EventTracker = INSTANCE
        fun instance(): EventTracker = INSTANCE
        fun get(): EventTracker = INSTANCE
        fun provide(): EventTracker = INSTANCE

        fun trackEvent(eventName: String, source: String? = null, type: String? = null) =
            log(eventName, "source" to source, "type" to type)

        // Unlike the instance trackClick, which always logs the event name click, this one takes
        // the event name from the caller.
        fun trackClick(eventName: String, clickType: String) = log(eventName, "click_type" to clickType)

        fun trackSliceEvent(eventName: String, source: String? = null, clickType: String? = null, objId: String? = null, objType: String? = null) =
            log(eventName, "source" to source, "click_type" to clickType, "obj_id" to objId, "obj_type" to objType)

        // With no pairs, the line is the name followed by a trailing space: "language_select ".
        fun logSelection() = log("language_select")

        fun trackEventWithProps(eventKey: String, props: JSONObject) {
            // The JSON object is written whole through its string form; keys are not filtered.
            Log.i(TAG, "$eventKey $props")
        }

        private fun log(eventName: String, vararg params: Pair<String, Any?>) {
            // Example: log("ad_click", "type" to "banner", "ad_id" to null) writes "ad_click
            // type=banner"; with two surviving pairs they are joined by ", ".
            Log.i(TAG, "$eventName ${params.filter { it.second != null }.joinToString { "${it.first}=${it.second}" }}")
        }
    }
}
