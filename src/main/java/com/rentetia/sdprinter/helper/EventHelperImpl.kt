/*
 * Implements EventHelperAction by passing each event id and its extra fields unchanged to the
 * shared EventReporter instance.
 */
package com.rentetia.sdprinter.helper

import android.content.Context
import com.rentetia.event.base.EventHelperAction
import unnamed.EventReporter
import java.util.HashMap

/**
 * 事件上报
 */
class EventHelperImpl : EventHelperAction {
    override fun reportEvent(context: Context, eventId: String, ext: HashMap<String, Any>) {
        EventReporter.getInstance().reportEvent(context, eventId, ext)
    }
}
