/*
 * Pairs a remaining offset with the Animatable that carries its animation.
 */
package unnamed

class AnimationValueHolder<T, V : AnimationVector>(
    val remainingOffset: T,
    val animationState: Animatable<T, V>
) {
    fun getCurrentAnimationState(): Animatable<T, V> {
        return animationState
    }
}
