/*
 * Contract for fling decay; decayOffset by default ignores velocity and returns its decayOffset
 * argument unchanged.
 */
package unnamed

interface FlingDecayCalculator {

    fun decayOffset(
        velocity: Float,
        decayOffset: Float
    ): Float = decayOffset

    fun decayVelocity(
        velocity: Float
    ): Float
}
