/*
 * An EdgeEffect that also totals extra pull fed through accumulatePull and releases itself once
 * that total passes maxPullDistance. Every absorb, pull or release call zeroes the total.
 */
package unnamed

import android.content.Context
import android.widget.EdgeEffect
import kotlin.math.abs

class ThresholdEdgeEffect(context: Context) : EdgeEffect(context) {
    private val maxPullDistance: Float = oq.a(context).p1(dr5.g(1))
    private var accumulatedPull = 0f

    // Releases the effect once the pull gathered since the last reset passes the threshold
    fun accumulatePull(delta: Float) {
        accumulatedPull += delta
        // The check uses the absolute value: with a limit of 10, deltas of 6, -3 and 8 sum to 11
        // and trigger a release, which zeroes the total.
        if (abs(accumulatedPull) > maxPullDistance) {
            onRelease()
        }
    }

    override fun onAbsorb(velocity: Int) {
        accumulatedPull = 0f
        super.onAbsorb(velocity)
    }

    override fun onPull(deltaDistance: Float, displacement: Float) {
        accumulatedPull = 0f
        super.onPull(deltaDistance, displacement)
    }

    override fun onPull(deltaDistance: Float) {
        accumulatedPull = 0f
        super.onPull(deltaDistance)
    }

    override fun onRelease() {
        accumulatedPull = 0f
        super.onRelease()
    }
}
