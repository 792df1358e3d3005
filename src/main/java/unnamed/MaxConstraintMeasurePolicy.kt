/*
 * Measures to the largest size the incoming constraints allow and places nothing, ignoring any
 * measurables.
 */
package unnamed

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

object MaxConstraintMeasurePolicy : MeasurePolicy {
    /**
     * An unbounded dimension becomes 0: a bounded maxWidth of 300 with unbounded height gives a
     * 300x0 layout.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult =
        layout(
            width =
            if (constraints.hasBoundedWidth) constraints.maxWidth else 0,
            height =
            if (constraints.hasBoundedHeight) constraints.maxHeight else 0
        ) {}
}
