/*
 * Tracks pointer velocity in two dimensions by feeding each position's x and y into separate
 * one-dimensional trackers.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.unit.Velocity

class VelocityTrackerPair {
    /**
     * isDataDifferential = false means raw positions are recorded, not deltas.
     */
    val xTracker = VelocityTracker1D(isDataDifferential = false)
    val yTracker = VelocityTracker1D(isDataDifferential = false)

    fun addPosition(timeMillis: Long, position: Offset) {
        xTracker.addDataPoint(timeMillis, position.x)
        yTracker.addDataPoint(timeMillis, position.y)
    }

    fun calculateVelocity(): Velocity {
        return Velocity(
            xTracker.calculateVelocity(Float.MAX_VALUE),
            yTracker.calculateVelocity(Float.MAX_VALUE)
        )
    }
}
