/*
 * Declares a suspending animation run that starts from an offset and velocity and reports each
 * step value to a callback.
 */
package unnamed

internal interface AnimationRunner<T, V : AnimationVector> {
    suspend fun animate(
            scope: AnimationRunScope,
            offset: T,
            velocity: T,
            onAnimationStep: (T) -> Unit
    ): AnimationResult<T, V>
}
