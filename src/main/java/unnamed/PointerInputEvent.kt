/*
 * Wraps one batch of pointer changes with an optional holder of the platform MotionEvent. When a
 * MotionEvent is present, the event type, buttons, keyboard modifiers and classification come from
 * it. Without one, buttons and modifiers are zero, classification is none and the type is worked
 * out from the changes. Buttons, modifiers and the initial type are computed at construction,
 * while classification is read on every access.
 */
package unnamed

import android.os.Build
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_HOVER_ENTER
import android.view.MotionEvent.ACTION_HOVER_EXIT
import android.view.MotionEvent.ACTION_HOVER_MOVE
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_POINTER_DOWN
import android.view.MotionEvent.ACTION_POINTER_UP
import android.view.MotionEvent.ACTION_SCROLL
import android.view.MotionEvent.ACTION_UP

internal class PointerInputEvent(
    val changes: List<PointerInputChange>,
    val internalPointerEvent: PointerInputEventHolder?
) {
    /**
     * Without a holder there is no MotionEvent, so the type is always worked out from the changes.
     */
    constructor(changes: List<PointerInputChange>) : this(changes, null)

    var pointerEventType: PointerEventType

    val classification: Int
        get() =
            if (Build.VERSION.SDK_INT >= 29)
                /**
                 * MotionEvent.getClassification exists from API 29, so older devices always report
                 * none.
                 */
                getMotionEvent()?.classification
                    ?: MotionEvent.CLASSIFICATION_NONE
            else MotionEvent.CLASSIFICATION_NONE

    val buttons = PointerButtons(getMotionEvent()?.buttonState ?: 0)

    val keyboardModifiers =
        PointerKeyboardModifiers(getMotionEvent()?.metaState ?: 0)

    init {
        pointerEventType = computeEventType()
    }

    private fun getMotionEvent(): MotionEvent? =
        internalPointerEvent?.motionEvent

    /**
     * Derives the event type from the action of the MotionEvent. Without a
     * MotionEvent it falls back to the state of the [changes]: a release wins,
     * then a press, otherwise the event counts as a move.
     */
    private fun computeEventType(): PointerEventType {
        val motionEvent = getMotionEvent()

        if (motionEvent != null) {
            return when (motionEvent.actionMasked) {
                ACTION_DOWN,
                ACTION_POINTER_DOWN -> PointerEventType.Press
                ACTION_UP,
                ACTION_POINTER_UP -> PointerEventType.Release
                ACTION_MOVE,
                ACTION_HOVER_MOVE -> PointerEventType.Move
                ACTION_SCROLL -> PointerEventType.Scroll
                ACTION_HOVER_ENTER -> PointerEventType.Enter
                ACTION_HOVER_EXIT -> PointerEventType.Exit
                else -> PointerEventType.Unknown
            }
        } else {
            // Changes are scanned in list order and the first one that went up or down decides:
            // for [moved, down, up] the result is Press.
            for (pointerInputChange in changes) {
                // A release is checked before a press for each change.
                if (pointerInputChange.changedToUp()) {
                    return PointerEventType.Release
                } else if (pointerInputChange.changedToDown()) {
                    return PointerEventType.Press
                }
            }
            // Reached when no change went up or down, including when the list is empty.
            return PointerEventType.Move
        }
    }
}
