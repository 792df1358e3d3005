/*
 * Adapts a float decay spec to any value type; vectorize ignores the converter and wraps the float
 * spec.
 */
package unnamed

class DecayAnimationSpecImpl<T>(val floatDecaySpec: FloatDecaySpec) :
    DecayAnimationSpec<T> {

    override fun <V : AnimationVector> vectorize(
        typeConverter: TwoWayConverter<T, V>
    ): VectorizedDecayAnimationSpec<V> {
        return VectorDecayAnimationSpec(floatDecaySpec)
    }
}
