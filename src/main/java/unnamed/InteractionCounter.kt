/*
 * Turns a stream of interaction events into the pressed, hovered and focused flags of one
 * IndicationInstance, asking for a redraw only when a flag changes.
 */
package unnamed

internal class InteractionCounter(
    private val indication: Indication.IndicationInstance
) : FlowCollector<ClickCallback> {

    /**
     * Counters rather than booleans let interactions overlap: two press starts then one end leave
     * pressCount at 1, so the node stays pressed.
     */
    private var pressCount = 0
    private var hoverCount = 0
    private var focusCount = 0

    override suspend fun emit(value: ClickCallback) {
        when (value) {
            is PressStart -> pressCount++
            is PressEnd -> pressCount--
            is PressCancel -> pressCount--
            is EmptyCallback -> hoverCount++
            is EmptyCallbackExit -> hoverCount--
            is NoopMarker -> focusCount++
            is FocusWrapper -> focusCount--
        }

        val pressed = pressCount > 0
        val hovered = hoverCount > 0
        val focused = focusCount > 0

        // Several flags changing in one event still trigger just one invalidateDraw call.
        var invalidate = false
        if (indication.pressed != pressed) {
            indication.pressed = pressed
            invalidate = true
        }
        if (indication.hovered != hovered) {
            indication.hovered = hovered
            invalidate = true
        }
        if (indication.focused != focused) {
            indication.focused = focused
            invalidate = true
        }
        if (invalidate) {
            DrawInvalidator.invalidateDraw(indication)
        }
    }
}
