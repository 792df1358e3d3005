package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Holds the state of a running animation: its current value, velocity, frame times and
 * running flag.
 *
 * @param initialValue the initial value to start animation with
 * @param initialVelocityVector the initial velocity; a copy of it is kept
 */
public class AnimationState<T, V : AnimationVector>(
    initialValue: T,
    public val typeConverter: TwoWayConverter<T, V>,
    initialVelocityVector: V,
    lastFrameTimeNanos: Long,
    public val targetValue: T,
    public val startTimeNanos: Long,
    isRunning: Boolean,
    private val onCancel: () -> Unit
) {
    /**
     * Only value and isRunning are snapshot state and notify readers. velocityVector,
     * lastFrameTimeNanos and finishedTimeNanos are plain fields.
     */
    private val valueState = mutableStateOf(initialValue)

    /**
     * The current value of the animation.
     */
    public var value: T by valueState

    /**
     * Velocity of the animation, in the current animation's animation vector type.
     */
    public var velocityVector: V = initialVelocityVector.copy()

    /**
     * The most recent known value of nanos in the current/last animation frame.
     */
    public var lastFrameTimeNanos: Long = lastFrameTimeNanos

    /**
     * The time to finish the animation; Long.MIN_VALUE while it has not finished.
     */
    public var finishedTimeNanos: Long = Long.MIN_VALUE

    private val isRunningState = mutableStateOf(isRunning)

    /**
     * Whether the animation is running.
     */
    public var isRunning: Boolean by isRunningState

    /**
     * Convenience function to retrieve the velocity of the animation as the animating type.
     */
    public val velocity: T get() =
        typeConverter.convertFromVector(velocityVector)

    /**
     * Marks the animation as no longer running and notifies the cancel callback.
     */
    public fun cancelAnimation() {
        // isRunning is cleared before onCancel runs, so the callback sees the stopped state.
        // finishedTimeNanos is left unchanged.
        isRunning = false
        onCancel()
    }
}
