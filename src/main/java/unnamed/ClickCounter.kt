/*
 * Counts consecutive clicks from pointer events by comparing each event's first change with the
 * previous one. A click extends the run only when it follows within viewConfiguration.maxSize
 * milliseconds and PointerInput.isCloseTogether accepts both positions. Any other click restarts
 * the count at 1.
 */
package unnamed

class ClickCounter(private val viewConfiguration: SizeProvider) {

    private var previousClick: PointerInputChange? = null

    var clickCount = 0
        private set

    fun onPointerEvent(event: PointerInputEvent) {
        val currentClick = previousClick
        val newClick = event.changes[0]

        // With maxSize 300 and close positions, clicks at uptimes 0, 200 and 600 give counts 1, 2
        // and then 1, since 600 minus 200 is not below 300.
        if (
            currentClick != null &&
            isWithinDoubleTapTimeout(currentClick, newClick) &&
            isDoubleTap(currentClick, newClick)
        ) {
            clickCount++
        } else {
            // Reset the click state for the new click event.
            clickCount = 1
        }

        // Stored whether or not the run continued, so the next event is always compared with the
        // latest click.
        previousClick = newClick
    }

    fun isWithinDoubleTapTimeout(
        previousClick: PointerInputChange,
        currentClick: PointerInputChange
    ) = currentClick.uptimeMillis - previousClick.uptimeMillis < viewConfiguration.maxSize

    fun isDoubleTap(
        previousClick: PointerInputChange,
        currentClick: PointerInputChange
    ): Boolean {
        return PointerInput.isCloseTogether(viewConfiguration, previousClick, currentClick)
    }
}
