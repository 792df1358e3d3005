package unnamed

import androidx.compose.ui.Modifier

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
    public fun Modifier.weight(
        weight: Float,
        fill: Boolean = true
    ): Modifier
}
