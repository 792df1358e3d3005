/*
 * Each public method forwards to log, whatever its name or argument shape, so all events end in
 * one Log.i line tagged AnalyticsHub, and none reads its Context. The private constructor leaves
 * the companion's instance as the only object, reached as a field or through getInstance.
 */
package unnamed

import android.content.Context
import android.util.Log

/**
 * App analytics. Nothing is uploaded: every event goes to the local log.
 */
class AnalyticsHub private constructor() {

    fun logEvent(context: Context, eventName: String, params: Map<String, Any>) = log(eventName, params)

    fun onEvent(context: Context, eventName: String, params: Map<String, Any>) = log(eventName, params)

    fun trackEvent(context: Context, eventName: String, properties: Any?) = log(eventName, properties)

    fun track(context: Context, eventName: String) = log(eventName, null)

    fun track(context: Context, eventName: String, params: Any?) = log(eventName, params)

    fun track(eventName: String, params: Any?) = log(eventName, params)

    fun trackEvent(eventName: String, params: Any?) = log(eventName, params)

    fun reportEvent(context: Context, eventName: String, params: Any?) = log(eventName, params)

    fun registerPushToken(context: Context, token: String) = log("push_token", token)

    fun trackSearchType(type: String) = log("search_type", type)

    fun trackImageSearch(source: String) = log("image_search", source)

    fun onLoginBindSuccess() = log("login_bind_success", null)

    /**
     * Joins name and params with a space in a string template, so a null params prints as null:
     * track(ctx, "open") logs "open null".
     */
    private fun log(eventName: String, params: Any?) {
        Log.i(TAG, "$eventName $params")
    }

    companion object {
        private const val TAG = "AnalyticsHub"

        @JvmField
        val instance = AnalyticsHub()

        @JvmStatic
        fun getInstance(): AnalyticsHub = instance
    }
}
