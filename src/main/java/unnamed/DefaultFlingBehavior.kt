/*
 * Carries out a fling as a decay animation and scrolls by each frame's change in value. The whole
 * fling runs with motionDurationScale added to the coroutine context. When the scroll target stops
 * consuming the movement, the animation is cancelled. The velocity that was not used up is
 * returned to the caller.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.math.abs

internal class DefaultFlingBehavior(
    private var flingDecay: DecaySpec<Float>,
    private val motionDurationScale: FloatParamElement = FlingDefaults.motionDurationScale()
) : FlingBehavior{
    /**
     * Reset at the start of each fling and incremented once per animation frame, so after a fling
     * it holds that fling's frame count.
     */
    var frameCount  = 0
    override suspend fun AnimationScope.performFling(initialVelocity: Float): Float {
        frameCount = 0
        return runWithContext(motionDurationScale) {
            var result = initialVelocity
            // A fling of 1 px/s or less is not animated, and the initial velocity is returned as
            // it is.
            if (abs(initialVelocity) > 1f){
                var velocityLeft = initialVelocity
                var lastValue = 0f
                // Starts at 0, so value is the total distance travelled, and the delta per frame
                // is taken against lastValue.
                val animationState = AnimationStates.create(0f, initialVelocity)

                try {
                    animationState.runDecayAnimation(flingDecay) {
                        val delta = value - lastValue
                        val consumed = this@performFling.scrollBy(delta)
                        lastValue = value
                        velocityLeft = valueFromVector
                        // An example: value 10 with lastValue 4 gives a delta of 6; if scrollBy
                        // consumes only 5, the 1 px left over exceeds 0.5 and the animation is
                        // cancelled, since the content has hit an edge.
                        if (abs(delta - consumed) > 0.5f) cancel()
                        frameCount++
                    }
                }catch (e : CancellationException){
                    // cancel() ends up here, and the remaining velocity is read from the animation
                    // state at the moment it stopped.
                    velocityLeft = animationState.velocity
                }
                result = velocityLeft
            }
            result
        }
    }

    fun updateFlingDecay(density: Density) {
        // Replaces the decay spec used by later flings; a fling that is already running keeps the
        // spec it started with.
        flingDecay = DecaySpecs.forDensity(density)
    }
}
