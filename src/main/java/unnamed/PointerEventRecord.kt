package unnamed

import android.view.MotionEvent

/**
 * A timestamped list of pointers together with the [MotionEvent] they were read from.
 */
class PointerEventRecord(
    val timestamp: Long,
    val pointers: List<egf>,
    val motionEvent: MotionEvent
)
