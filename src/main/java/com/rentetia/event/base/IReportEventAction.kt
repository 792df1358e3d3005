package com.rentetia.event.base

import android.content.Context

/**
 * Sends one analytics event with its parameters; found through ServiceLoader.
 */
interface IReportEventAction {
    fun reportEvent(context: Context, eventId: String, map: HashMap<String, Any>)
}
