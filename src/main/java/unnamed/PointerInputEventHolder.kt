/*
 * Pairs a pointer change list with its source event record, exposing its MotionEvent, a pressed
 * lookup and a consumed flag.
 */
package unnamed

import android.view.MotionEvent

class PointerInputEventHolder(
    val changes: ChangeList<PointerInputChange>,
    private val pointerInputEvent: PointerEventRecord
) {
    var consumed: Boolean = false

    /**
     * Linear scan by id, where an id missing from the record counts as not pressed.
     */
    fun isPressed(pointerId: Long): Boolean {
        val pointers = pointerInputEvent.pointers
        for (i in 0 until pointers.size) {
            val pointer = pointers[i]
            if (pointer.id == pointerId) {
                return pointer.pressed
            }
        }
        return false
    }

    val motionEvent: MotionEvent
        get() = pointerInputEvent.motionEvent
}
