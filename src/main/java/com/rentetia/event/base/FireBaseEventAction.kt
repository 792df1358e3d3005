package com.rentetia.event.base

import org.json.JSONObject

/**
 * Events sent to Firebase analytics; found through ServiceLoader.
 */
interface FireBaseEventAction {
    fun logEvent(event: String, id: String, name: String, type: String?)

    fun logEventMA(event: String, params: JSONObject)

    fun logEventWithParams(event: String, params: JSONObject) = logEventMA(event, params)
}
