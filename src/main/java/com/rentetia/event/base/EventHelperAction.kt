package com.rentetia.event.base

import android.content.Context

/**
 * Entry point through which modules report an analytics event.
 */
interface EventHelperAction {
    fun reportEvent(context: Context, eventId: String, ext: HashMap<String, Any>)
}
