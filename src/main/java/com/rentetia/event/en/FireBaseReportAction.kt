/*
 * Reports an event to Firebase Analytics by copying the Int and String values of a map into a
 * Bundle under the same keys.
 */
package com.rentetia.event.en

import android.content.Context
import android.os.Bundle
import com.rentetia.event.base.IReportEventAction
import com.google.firebase.analytics.FirebaseAnalytics
import com.rentetia.libutils.Utils

class FireBaseReportAction : IReportEventAction {
    var firebaseAnalytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(
            Utils.getApp()
        )

    override fun reportEvent(context: Context, eventId: String, map: HashMap<String, Any>) {
        val bundle: Bundle = Bundle().apply {
            for (key in map.keys) {
                val value = map[key]
                // Values of any other type, or null, are skipped without error; for {a=1, b=2L}
                // only a is sent.
                when (value) {
                    is Int -> putInt(key, value)
                    is String -> putString(key, value)
                }
            }
        }
        firebaseAnalytics.logEvent(eventId, bundle)
    }

}
