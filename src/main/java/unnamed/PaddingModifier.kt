/*
 * Measure node that insets its single child by padding resolved for the current layout direction.
 */
package unnamed

import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

internal class PaddingModifier(var paddingValues: PaddingValues) : Modifier2.ModifierNode(),
    MeasureModifier {

    override fun MeasureScope.measure(
        measurable: Measurer,
        constraints: Constraints
    ): MeasureResult {
        val start = paddingValues.calculateLeftPadding(layoutDirection)
        val top = paddingValues.calculateTopPadding()
        val end = paddingValues.calculateRightPadding(layoutDirection)
        val bottom = paddingValues.calculateBottomPadding()
        // A negative padding on any side is reported through requireArgument.
        if (!(start >= 0.dp && top >= 0.dp && end >=
                    0.dp && bottom >= 0.dp)
        ) ArgumentChecks.requireArgument("Padding must be non-negative")
        // Each side is rounded to pixels separately, and the totals are sums of the rounded sides;
        // for example, left 4 and right 6 give 10.
        val roundedLeftPadding = start.roundToPx()
        val horizontalPadding = end.roundToPx() + roundedLeftPadding
        val roundedTopPadding = top.roundToPx()
        val verticalPadding = bottom.roundToPx() + roundedTopPadding

        // The incoming constraints are shrunk by the padding totals, so the child is measured
        // inside the padded area.
        val placeable = measurable.measure(
            ConstraintsFactory.offset(
                constraints,
                -horizontalPadding,
                -verticalPadding
            )
        )

        // Child size plus padding, clamped back into the incoming constraints. For example, max
        // width 100 with horizontal 10 lets the child be 90 wide, giving width 100.
        val width = ConstraintsFactory.constrainWidth(constraints, placeable.width + horizontalPadding)
        val height = ConstraintsFactory.constrainHeight(constraints, placeable.height + verticalPadding)

        return layout(width, height) {
            placeable.place(roundedLeftPadding, roundedTopPadding)
        }
    }
}
