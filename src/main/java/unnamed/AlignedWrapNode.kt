/*
 * Wraps one child so that, along the chosen direction, it can be smaller than the incoming minimum
 * or, when unbounded, larger than the incoming maximum. The child is measured with the loosened
 * constraints. This node then takes the child's size clamped into the original constraints. The
 * child is placed at the offset that alignmentCallback returns for the leftover space and the
 * layout direction.
 */
package unnamed

import androidx.compose.foundation.layout.Direction
import androidx.compose.ui.unit.LayoutDirection

internal class AlignedWrapNode(
    var direction: Direction,
    var unbounded: Boolean,
    var alignmentCallback: (size: PackedSize, layoutDirection: LayoutDirection) -> PackedIntPair
) : Modifier.Node(), MeasureModifier {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Long
    ): MeasureResult {
        // The minimum width is passed on only for Direction.Vertical; for any other direction the
        // child may be narrower than the parent's minimum.
        val horizontalMin =
            if (direction != Direction.Vertical)
                0
            else
                ConstraintsUtils.minWidth(constraints)

        val verticalMin =
            if (direction != Direction.Horizontal)
                0
            else
                ConstraintsUtils.minHeight(constraints)

        // The maximum becomes Int.MAX_VALUE only when unbounded is set and the axis is one the
        // direction wraps; for example, Horizontal with unbounded lets the child measure wider
        // than the parent.
        val childConstraints = ConstraintsFactory.create(
            minWidth = horizontalMin,
            maxWidth = if (direction == Direction.Vertical || !unbounded) {
                ConstraintsUtils.maxWidth(constraints)
            } else {
                Int.MAX_VALUE
            },
            minHeight = verticalMin,
            maxHeight = if (direction == Direction.Horizontal || !unbounded) {
                ConstraintsUtils.maxHeight(constraints)
            } else {
                Int.MAX_VALUE
            }
        )

        val placeable = measurable.measure(childConstraints)

        // A child narrower than minWidth still gives a wrapper of minWidth, and a wider unbounded
        // child is cut to maxWidth, so the leftover given to the callback can be negative.
        val wrapperWidth = placeable.width.coerceIn(
            ConstraintsUtils.minWidth(constraints),
            ConstraintsUtils.maxWidth(constraints)
        )

        val wrapperHeight = placeable.height.coerceIn(
            ConstraintsUtils.minHeight(constraints),
            ConstraintsUtils.maxHeight(constraints)
        )

        // Example: a 100x50 wrapper around a 60x50 child passes a leftover of 40 wide and 0 high
        // to alignmentCallback.
        return layout(wrapperWidth, wrapperHeight) {
            placeable.placeRelative(
                alignmentCallback(
                    PackedSize
                        .box(
                            // width difference in the high 32 bits, height difference in the low 32 bits
                            PackedSize.fromPacked(
                                ((wrapperHeight - placeable.height).toLong() and 0xffffffffL) or
                                    ((wrapperWidth - placeable.width).toLong() shl 32)
                            )
                        ),
                    layoutDirection
                ).packedValue
            )
        }
    }
}
