/*
 * Passes window-layout flow requests for an activity straight to the wrapped tracker. Listener
 * additions hand the callback adapter the executor, the consumer and that activity's flow, and
 * removals hand it the consumer.
 */
package unnamed

import android.app.Activity
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor

/**
 * A wrapper for [Tracker2] that allows requesting callbacks instead of flows.
 */
class CallbackWindowLayoutTracker(
    private val tracker: Tracker2,
    private val callbackAdapter: CallbackToFlowAdapter
) : Tracker2 {

    constructor(tracker: Tracker2) : this(tracker, CallbackToFlowAdapter())

    override fun windowLayoutInfo(activity: Activity): CollectableFlow<WindowLayoutInfo> {
        return tracker.windowLayoutInfo(activity)
    }

    fun addWindowLayoutListener(
        activity: Activity,
        executor: Executor,
        consumer: ValueConsumer<WindowLayoutInfo>
    ) {
        callbackAdapter.a(executor, consumer, tracker.windowLayoutInfo(activity))
    }

    fun removeWindowLayoutListener(consumer: ValueConsumer<WindowLayoutInfo>) {
        callbackAdapter.b(consumer)
    }
}
