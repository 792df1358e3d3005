/*
 * Forwards analytics events to the first FireBaseEventAction found through ServiceLoader. If none
 * is found, or loading throws, eventAction stays null and every trackEvent call does nothing.
 */
package unnamed

import com.rentetia.event.base.FireBaseEventAction

import java.util.ServiceLoader

import org.json.JSONObject

/**
 * Firebase 事件统计
 */
class FirebaseEventTracker {

    private var eventAction: FireBaseEventAction? = null

    init {
        val loader = ServiceLoader.load(FireBaseEventAction::class.java)
        try {
            // ServiceLoader creates providers lazily while iterating, so a provider that fails to
            // load throws here and is caught.
            eventAction = loader?.firstOrNull()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun trackEvent(
        event: String,
        id: String,
        name: String,
        type: String?
    ) {
        eventAction?.logEvent(event, id, name, type)
    }

    fun trackEvent(event: String, jsonObject: JSONObject) {
        eventAction?.logEventWithParams(event, jsonObject)
    }
}
