/*
 * Sends analytics events by two paths. logEvent packs an item id, a name and an optional content
 * type into a Firebase Analytics bundle. logEventMA flattens a JSONObject into string pairs and
 * hands them to EventMa. Each helper creates one FirebaseAnalytics instance from the app context
 * and reuses it for every call.
 */
package com.rentetia.event.en

import android.os.Build
import com.rentetia.event.base.FireBaseEventAction
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import com.rentetia.libutils.Utils
import com.google.firebase.analytics.ParametersBuilder

/**
 * FireBase埋点
 */
class EventFireBaseHelper : FireBaseEventAction {
    private var firebaseAnalytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(Utils.getApp())

    override fun logEvent(event: String, id: String, name: String, type: String?) {
        firebaseAnalytics.logEvent(
            event,
            ParametersBuilder().apply {
                param(FirebaseAnalytics.Param.ITEM_ID, id)
                param(FirebaseAnalytics.Param.ITEM_NAME, name)
                // A null type leaves the content type out of the bundle entirely.
                if (type != null) {
                    param(FirebaseAnalytics.Param.CONTENT_TYPE, type)
                }
            }.bundle
        )
    }

    override fun logEventMA(event: String, params: JSONObject) {
        // Below Android 8.0 (API 26) the event is dropped silently and EventMa is never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val map = HashMap<String, String>().apply {
            params.keys().forEach {
                // getString turns non-string values into text, so 3 becomes "3". This runs outside
                // runCatching, so its errors are not caught.
                put(it, params.getString(it))
            }
        }
        // Any exception from EventMa is printed and swallowed, so a reporting failure never
        // reaches the caller.
        runCatching {
            EventMa.logEvent(event, map)
        }.onFailure {
            it.printStackTrace()
        }
    }
}
