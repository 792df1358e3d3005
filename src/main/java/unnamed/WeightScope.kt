package unnamed

/**
 * Scope that provides the [weight] modifier.
 */
public interface WeightScope {

    /**
     * Applies [weight] to this modifier.
     *
     * @param weight the weight of the element
     * @param fill defaults to `true`
     */
    public fun Modifier2.weight(
        weight: Float,
        fill: Boolean = true
    ): Modifier2
}
