/*
 * Adapts a decay helper built from the density to a nanosecond-based interface. Play times are
 * converted to milliseconds before querying it, and the duration it reports is scaled back to
 * nanoseconds.
 */
package unnamed

import kotlin.math.sign

/**
 * Calculates position and velocity values of a fling.
 */
internal class FlingDecaySpec(density: ui4) : pv6 {
    private val flingDecay: jv6 = jv6(q1i.a(), density)

    override fun a(): Float {
        return 0.0f
    }

    override fun b(playTimeNanos: Long, initialValue: Float, initialVelocity: Float): Float {
        // Integer division drops sub-millisecond time, e.g. 2,999,999 ns becomes 2 ms.
        val playTimeMillis = playTimeNanos / 1000000L
        return flingDecay.d(initialVelocity).b(playTimeMillis)
    }

    override fun c(initialValue: Float, initialVelocity: Float): Long {
        return (flingDecay.c(initialVelocity) * 1000000L).toLong()
    }

    override fun d(initialValue: Float, initialVelocity: Float): Float {
        return initialValue + getVelocityDistance(initialVelocity)
    }

    override fun e(playTimeNanos: Long, initialValue: Float, initialVelocity: Float): Float {
        val playTimeMillis = playTimeNanos / 1000000L
        return initialValue + flingDecay.d(initialVelocity).a(playTimeMillis)
    }

    fun getVelocityDistance(startVelocity: Float): Float {
        // Distance is multiplied by the velocity's sign, so a velocity of -500 gives a negative
        // offset and zero velocity gives no offset.
        return flingDecay.b(startVelocity) * sign(startVelocity)
    }
}
