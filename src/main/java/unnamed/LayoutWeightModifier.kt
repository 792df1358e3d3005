/*
 * Adds a layout weight element to a modifier chain after checking the weight.
 */
package unnamed

import androidx.compose.foundation.layout.LayoutWeightElement

object LayoutWeightModifier : WeightScope2 {

    override fun Modifier2.weight(weight: Float, fill: Boolean): Modifier2 {
        // The negated comparison also rejects NaN, since NaN > 0.0 is false.
        if (!(weight > 0.0)) {
            invalidArgument("invalid weight; must be greater than zero")
        }
        return this.then(
            LayoutWeightElement(
                weight = weight.coerceAtMost(Float.MAX_VALUE),
                fill = fill
            )
        )
    }
}
