/*
 * Turns a raw pointer event into per-pointer changes, runs a hit test from the root for hovering
 * or flagged pointers, and hands the hits to the tracker. The result is reported as packed flags.
 * The dispatching flag blocks nested dispatch, and it also makes cancel a no-op while an event is
 * in progress. hitResult is a single reusable buffer that is emptied after each pointer's hits are
 * handed over.
 */
package unnamed

import androidx.compose.ui.node.LayoutNode

class PointerInputDispatcher(private val root: LayoutNode) {
    /**
     * True only inside the try block of processPointerEvent. The finally block resets it, even if
     * processing throws.
     */
    private var dispatching = false
    private val hitPathTracker = PointerInputEventProcessor(root.h())
    private val pointerInputProcessor = PointerInputProcessor()

    private val hitResult: HitResult = HitResult()

    fun reset() {
        hitPathTracker.pointerInputFilter()
    }

    fun cancel() {
        // A cancel that arrives during dispatch is ignored, so the in-flight event's state is not
        // torn down underneath it.
        if (!dispatching) {
            pointerInputProcessor.pointerInputProcessor()
            hitPathTracker.processCancel()
        }
    }

    fun processPointerEvent(
        pointerEvent: PointerEventRecord,
        positionCalculator: ScreenLocalMapper,
        isInBounds: Boolean
    ): Int {

        // prevent re-entrance
        if (dispatching) {
            // A nested call reports neither "dispatched" nor "movement consumed".
            return encodeFlags(dispatchedToAPointerInputFilter = false, anyMovementConsumed = false)
        }

        try {
            dispatching = true

            val eventProcessorOutput =
                pointerInputProcessor.process(pointerEvent, positionCalculator)

            // Hover means no change is pressed now or was pressed before. For example, a mouse
            // moving with no button held is hover, but any finger down makes this false.
            var isHover = true
            for (i in 0 until eventProcessorOutput.changes.size()) {
                val pointerInputChange = eventProcessorOutput.changes.valueAt(i)
                if (pointerInputChange.pressed || pointerInputChange.previousPressed) {
                    isHover = false
                    break
                }
            }

            // While hovering every change is hit-tested, otherwise only the flagged ones
            for (i in 0 until eventProcessorOutput.changes.size()) {
                val pointerInputChange = eventProcessorOutput.changes.valueAt(i)
                if (isHover || pointerInputChange.isMouseHover) {
                    root.J0(pointerInputChange.position, hitResult, pointerInputChange.type)
                    if (!hitResult.isEmpty()) {
                        hitPathTracker.pointerInput(
                            id = pointerInputChange.id,
                            pointerInputFilters = hitResult,
                            isInBounds = pointerInputChange.isMouseHover
                        )
                        hitResult.clear()
                    }
                }
            }

            val dispatchedToAPointerInputFilter =
                hitPathTracker.process(eventProcessorOutput, isInBounds)

            // Reports consumed movement only when the event as a whole was not consumed but some
            // touch change was. The first such change found ends the loop.
            if (!eventProcessorOutput.isConsumed) {
                for (i in 0 until eventProcessorOutput.changes.size()) {
                    val change = eventProcessorOutput.changes.valueAt(i)
                    if (change.isTouch && change.isConsumed) {
                        return encodeFlags(
                            dispatchedToAPointerInputFilter = dispatchedToAPointerInputFilter,
                            anyMovementConsumed = true
                        )
                    }
                }
            }

            return encodeFlags(
                dispatchedToAPointerInputFilter = dispatchedToAPointerInputFilter,
                anyMovementConsumed = false
            )
        } finally {
            dispatching = false
        }
    }
}
