/*
 * Runs a fling animation starting at 0 with the given velocity, using the supplied animationSpec
 * inside the given scope.
 */
package unnamed

/**
 * 通过动画规格 animationSpec 进行动画惯性滚动调整
 */
class AnimatedFlingBehavior(
    val animationSpec: ex<Float>
) : AnimationRunner<Float, jx> {
    override suspend fun flingAnimation(
        scope: p0h,
        offset: Float,
        velocity: Float,
        onAnimationStep: (Float) -> Unit
    ): AnimationValueHolder<Float, jx> {
        val animationState = createAnimationState(0.0f, velocity)
        // The first argument is the offset's size with the velocity's sign: offset -40 with
        // velocity 300 gives 40.
        return scope.runFlingAnimation(
            Math.abs(offset) * Math.signum(velocity),
            offset,
            animationState,
            animationSpec,
            onAnimationStep
        )
    }

}
