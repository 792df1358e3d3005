/*
 * Builds a target-based animation from a velocity given in value form, and reads an animation's
 * duration in whole milliseconds.
 */
package unnamed

public fun <T, V : AnimationVector> TargetBasedAnimation(
    animationSpec: AnimationSpec<T>,
    typeConverter: TwoWayConverter<T, V>,
    initialValue: T,
    targetValue: T,
    initialVelocity: T,
): TargetBasedAnimation<T, V> {
    // The velocity goes through the same converter that handles the values, then the vector-taking
    // constructor is called.
    return TargetBasedAnimation(
        animationSpec, typeConverter, initialValue,
        targetValue, typeConverter.convertToVector(initialVelocity)
    )
}

/**
 * Convenience accessor for animation duration in milliseconds.
 */
public val Animation<*, *>.durationMillis: Long
    get() = durationNanos / 1_000_000
