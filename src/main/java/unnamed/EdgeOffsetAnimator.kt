/*
 * Turns drag deltas into a negative offset that a spring pulls back to zero, updating it inside a
 * PageSnapshot entered without observation and exited in finally.
 */
package unnamed

class EdgeOffsetAnimator {
    private var offsetAnimatable = stateOf(Float.converter, 0f, 0f)

    val offset: Float
        get() = offsetAnimatable.value

    fun applyDelta(
        delta: Float,
        density: ui4,
        coroutineScope: CoroutineScopeProvider
    ) {
        // Deltas at or below the threshold in pixels, including all negative ones, leave the
        // offset untouched.
        if (delta <= with(density) { edgeDeltaThreshold.toPx() }) return
        val previousSnapshot = PageSnapshot.current()
        val readObserver = previousSnapshot?.readObserver
        val currentSnapshot = PageSnapshot.enterWithoutObservation(previousSnapshot)
        try {
            val offset = offsetAnimatable.value
            // A running animation continues from its current value, e.g. -10 minus delta 5 gives
            // -15; otherwise it restarts at -delta.
            offsetAnimatable = if (offsetAnimatable.isRunning) {
                offsetAnimatable.copyWith(offset - delta)
            } else {
                gx(Float.converter, -delta)
            }

            // springs the offset back to zero
            coroutineScope.launchTask {
                offsetAnimatable.animateTo(
                    0f,
                    springSpec(
                        stiffness = 400f,
                        visibilityThreshold = 1f / 2
                    ),
                    true
                )
            }
        } finally {
            PageSnapshot.exitWithoutObservation(previousSnapshot, currentSnapshot, readObserver)
        }
    }
}
