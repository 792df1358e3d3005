package unnamed

/**
 * Value at which a decay starting at [initialValue] with [initialVelocity] comes to rest.
 */
fun DecaySpec<Float>.calculateTargetValue(initialValue: Float, initialVelocity: Float): Float {
    // The cast holds because the Float converter produces a single-value vector.
    return (vectorize(Float.vectorConverter)
        .getTargetValue(vectorOf(initialValue), vectorOf(initialVelocity)) as SingleValueVector).value
}

fun <T> FloatDecaySpec.decayAnimationSpec(): DecaySpec<T> {
    return DecayAnimationSpecImpl(this)
}
