/*
 * Builds a gesture modifier that turns pointer drags on one selectable into a SelectionRegistrar's
 * start, update and end notifications. dragListener takes absolute positions with isInTouchMode
 * false, and dragCallback takes touch deltas with isInTouchMode true. Each keeps its own
 * lastPosition, which is passed as previousPosition and advances only when notifySelectionUpdate
 * returns true. Both re-read layoutCoordinates on every event and stop when it is detached.
 * DragGestureFactory.detectDrag only forwards to the extension.
 */
package unnamed

object DragGestureFactory {

    fun detectDrag(
        registrar: SelectionRegistrar,
        selectableId: Long,
        layoutCoordinates: () -> LayoutCoordinates?
    ): Modifier2 = registrar.detectDragGestures(selectableId, layoutCoordinates)
}


fun SelectionRegistrar.detectDragGestures(
    selectableId: Long,
    layoutCoordinates: () -> LayoutCoordinates?
): Modifier2 {

    // 处理拖拽
    val dragListener = object : DragListener {
        // Anchor passed as previousPosition; it is set on down and advanced only when the
        // registrar accepts an update.
        var lastPosition = Offset2.zero
        override fun onDown(downPosition: Long, adjustment: StyleProvider): Boolean {
            // Missing or detached coordinates return false before any notification is sent.
            val layoutCoordinates = layoutCoordinates() ?: return false
            if (!layoutCoordinates.isAttached) return false
            val local = downPosition
            notifySelectionUpdateStart(
                layoutCoordinates = layoutCoordinates,
                startPosition = local,
                adjustment = adjustment,
                isInTouchMode = false
            )
            lastPosition = local
            // After starting, the result is whether this selectable is now selected.
            return isSelected(this@detectDragGestures, selectableId)
        }

        override fun onUp() {
            notifySelectionUpdateEnd()
        }

        override fun onDrag(dragPosition: Long, adjustment: StyleProvider): Boolean {
            // Missing coordinates return true, while detached ones on the next line return false;
            // neither sends an update.
            val layoutCoordinates = layoutCoordinates() ?: return true
            if (!layoutCoordinates.isAttached) return false
            if (!isSelected(this@detectDragGestures, selectableId)) return false
            val localPosition = dragPosition
            // If the registrar rejects the update, lastPosition stays where it was, so the next
            // move is measured from the last accepted point.
            if (notifySelectionUpdate(
                    layoutCoordinates = layoutCoordinates,
                    newPosition = localPosition,
                    previousPosition = lastPosition,
                    isStartHandle = false,
                    adjustment = adjustment,
                    isInTouchMode = false
                )
            ) {
                lastPosition = localPosition
            }
            return true
        }

        // Same as onDrag, but always uses StyleProvider.extendAdjustment() instead of a supplied
        // adjustment.
        override fun onDragMove(dragPosition: Long): Boolean {
            val layoutCoordinates = layoutCoordinates() ?: return true
            if (!layoutCoordinates.isAttached) return false
            if (!isSelected(this@detectDragGestures, selectableId)) return false
            val localPosition = dragPosition
            if (notifySelectionUpdate(
                    layoutCoordinates = layoutCoordinates,
                    newPosition = localPosition,
                    previousPosition = lastPosition,
                    isStartHandle = false,
                    adjustment = StyleProvider.extendAdjustment(),
                    isInTouchMode = false
                )
            ) {
                lastPosition = localPosition
            }
            return true
        }

        // Unlike the drag handlers, this does not require the selectable to be selected
        // beforehand; it sends the update first and then reports the selection state.
        override fun onDownMove(downPosition: Long): Boolean {
            val layoutCoordinates = layoutCoordinates() ?: return false
            if (!layoutCoordinates.isAttached) return false
            val localPosition = downPosition
            if (notifySelectionUpdate(
                    layoutCoordinates = layoutCoordinates,
                    newPosition = localPosition,
                    previousPosition = lastPosition,
                    isStartHandle = false,
                    adjustment = StyleProvider.extendAdjustment(),
                    isInTouchMode = false
                )
            ) {
                lastPosition = localPosition
            }
            return isSelected(this@detectDragGestures, selectableId)
        }
    }

    val dragCallback = object : DragCallback {
        var lastPosition = Offset2.zero
        // Sum of deltas not yet accepted by the registrar; it is added to lastPosition to form the
        // candidate position.
        var accumulator = Offset2.zero
        override fun onDrag(delta: Long) {
            val layoutCoordinates = layoutCoordinates() ?: return
            if (!layoutCoordinates.isAttached) return
            if (!isSelected(this@detectDragGestures, selectableId)) return
            // For example, with lastPosition (10,0), deltas (3,0) and then (4,0), and the first
            // rejected, the accumulator goes to (3,0) and then (7,0), giving candidate (17,0); on
            // acceptance lastPosition becomes (17,0) and the accumulator resets.
            accumulator = Offset2.plus(accumulator, delta)
            val newPosition = Offset2.plus(lastPosition, accumulator)
            if (notifySelectionUpdate(
                    layoutCoordinates = layoutCoordinates,
                    previousPosition = lastPosition,
                    newPosition = newPosition, isStartHandle = false,
                    adjustment = StyleProvider.touchAdjustment(),
                    isInTouchMode = true
                )
            ) {
                lastPosition = newPosition
                accumulator = Offset2.zero
            }
        }

        // With null coordinates the start notification is skipped and lastPosition keeps its
        // earlier value; the accumulator resets only if this selectable is selected.
        override fun onDragStart(startPoint: Long) {
            val layoutCoordinates = layoutCoordinates()
            if (layoutCoordinates != null) {
                if (!layoutCoordinates.isAttached) return
                val localPosition = startPoint
                notifySelectionUpdateStart(
                    layoutCoordinates = layoutCoordinates,
                    startPosition = localPosition,
                    adjustment = StyleProvider.touchAdjustment(),
                    isInTouchMode = true
                )
                lastPosition = localPosition
            }
            if (!isSelected(this@detectDragGestures, selectableId)) return
            accumulator = Offset2.zero
        }

        // Cancel and end both finish the selection update, but only while this selectable is still
        // selected.
        override fun onCancel() {
            if (!isSelected(this@detectDragGestures, selectableId)) return
            notifySelectionUpdateEnd()
        }

        override fun onDragEnd() {
            if (!isSelected(this@detectDragGestures, selectableId)) return
            notifySelectionUpdateEnd()
        }
    }

    return Modifier2.detectGestureOrStylusHandwriting(dragListener, dragCallback)
}
