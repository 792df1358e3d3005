/*
 * Computes fling distance and duration from an initial velocity, scaled by a friction factor and
 * by a density-derived deceleration computed once at construction. The spline deceleration term
 * feeds both formulas, and FlingInfo bundles the results so position and velocity can be sampled
 * over time.
 */
package unnamed

import kotlin.math.exp
import kotlin.math.sign

class FlingCalculator(private val friction: Float, private val density: Density) {

    private val deceleration = computeDeceleration(density)

    fun computeDeceleration(density: Density): Float {
        return FlingMath.flingDistance(0.84f, density.density)
    }

    fun flingDistance(velocity: Float): Float {
        val splineDeceleration = splineDeceleration(velocity).toDouble()
        val decelMinusOne = FlingMath.decelerationRate - 1.0

        // Distance is friction × deceleration × exp(rate / (rate − 1) × spline term).
        return (friction * deceleration *
                exp(FlingMath.decelerationRate / decelMinusOne * splineDeceleration)).toFloat()
    }

    fun flingDuration(velocity: Float): Long {
        val splineDeceleration = splineDeceleration(velocity)
        val decelMinusOne = FlingMath.decelerationRate - 1.0

        // Duration in milliseconds is 1000 × exp(spline term / (rate − 1)).
        return (1000.0 * exp(splineDeceleration / decelMinusOne)).toLong()
    }

    fun flingInfo(velocity: Float): FlingInfo {
        val splineDeceleration = splineDeceleration(velocity).toDouble()
        val decelMinusOne = FlingMath.decelerationRate - 1.0

        // Uses the same two formulas as flingDistance and flingDuration, computed together.
        return FlingInfo(velocity,
            (friction * deceleration * exp(FlingMath.decelerationRate / decelMinusOne * splineDeceleration)).toFloat(),
            (1000.0 * exp(splineDeceleration / decelMinusOne)).toLong())
    }

    fun splineDeceleration(velocity: Float): Double {
        return SplineFling.splineDeceleration(velocity, friction * deceleration)
    }

    data class FlingInfo(
        val initialVelocity: Float,
        val distance: Float,
        val duration: Long
    ) {
        fun positionAt(time: Long): Float {
            // Elapsed time as a fraction of duration; for example, 250 of 500 ms gives 0.5. A zero
            // duration jumps straight to the end at 1.
            val t = if (duration > 0) (time.toFloat() / duration) else 1.0f
            // The sign of the initial velocity sets the direction of travel.
            return distance * sign(initialVelocity) * SplineFling.coefficientsAt(t).position()
        }

        fun velocityAt(time: Long): Float {
            val t = if (duration > 0) (time.toFloat() / duration) else 1.0f
            return SplineFling.coefficientsAt(t).velocity() * sign(initialVelocity) * distance / duration * 1000.0f
        }
    }
}
