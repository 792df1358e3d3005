/*
 * Holds spring parameters (damping ratio, stiffness, optional visibility threshold) and turns them
 * into an epj for a given converter, with value equality over those three fields.
 */
package unnamed

class SpringSpec2<T>(
    val dampingRatio: Float = 1.0f,
    val stiffness: Float = 1500.0f,
    val visibilityThreshold: T? = null
) : GroupLayoutShadowParam<T> {
    override fun <V : nx> vectorize(converter: x9j<T, V>): epj<V> {
        return epj(
            dampingRatio,
            stiffness,
            fx.a(converter, visibilityThreshold)
        )
    }

    /**
     * Compares damping ratio, stiffness and visibility threshold.
     */
    override fun equals(other: Any?): Boolean {
        return other is SpringSpec2<*> &&
            other.dampingRatio == dampingRatio &&
            other.stiffness == stiffness &&
            other.visibilityThreshold == visibilityThreshold
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null threshold returns 0, so specs without a threshold still
        // hash.
        return (visibilityThreshold.hashCode() * 31 + dampingRatio.hashCode()) * 31 +
                stiffness.hashCode()
    }
}
