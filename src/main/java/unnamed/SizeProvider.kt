/*
 * Gives a component's Dp size bounds and weight, defaulting to 48 by 48 dp and Float.MAX_VALUE max
 * weight.
 */
package unnamed

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

interface SizeProvider {

    val minSize: DpSize

    val weight: Float

    val maxSize: DpSize

    val preferredSize: DpSize

    val defaultSize: DpSize
        get() = DpSize(48.dp, 48.dp)


    val maxWeight: Float
        get() = Float.MAX_VALUE
}
