/*
 * Estimates how far a fling travels from its velocity, scaling a power-law decay by the platform
 * scroll friction and the screen density.
 */
package unnamed

import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln

// exponential decay coefficients
private val scrollFriction = ViewConfiguration.getScrollFriction()
private val decayRate = ln(0.78) / ln(0.9)
private val decayMinusOne = decayRate - 1.0

internal fun ui4.getFlingDistance(velocity: Float): Float =
    computeFlingDistance(this, velocity)

internal fun computeFlingDistance(density: ui4, velocity: Float): Float {
    // deceleration derived from the screen density and the scroll friction
    val distance = scrollFriction * (density.density * 386.0878f * 160f * 0.84f).toDouble()
    // Equals distance times (|velocity|·0.35/distance) raised to about 1.736 (2.358/1.358); the
    // sign is dropped, and zero velocity gives 0.
    return (distance * exp(decayRate / decayMinusOne * ln(abs(velocity) * 0.35f / distance))).toFloat()
}
