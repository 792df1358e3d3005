package unnamed

import androidx.compose.ui.unit.LayoutDirection

/**
 * Positions the children according to the specified [horizontalBias] and [verticalBias]
 * ratios. Values of `-1` and `1` correspond to top, start and bottom, end, respectively.
 *
 * @param horizontalBias The relative horizontal alignment bias of the child within this [Alignment]
 * @param verticalBias The relative vertical alignment bias of the child within this [Alignment]
 */
class BiasAlignment(
    val horizontalBias: Float,
    val verticalBias: Float
) : Alignment {

    /**
     * Example: space 100, size 20 gives centerX 40, so bias -1, 0 and 1 map to 0, 40 and 80. When
     * size exceeds space the offset goes negative.
     */
    override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        val centerX = (space.width - size.width).toFloat() / 2f
        val centerY = (space.height - size.height).toFloat() / 2f

        // In RTL the bias is negated, so -1 still means start, which is the right edge.
        val resolvedHorizontalBias = if (layoutDirection == LayoutDirection.Ltr) horizontalBias else -1 * horizontalBias
        // Math.round rounds halves up: centerX 2.5 with bias 0 gives 3.
        return IntOffset(
            Math.round(centerX * (1 + resolvedHorizontalBias)),
            Math.round(centerY * (1 + verticalBias))
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BiasAlignment) return false
        // compareTo makes NaN equal to NaN and 0f differ from -0f, which matches Float.hashCode.
        return horizontalBias.compareTo(other.horizontalBias) == 0 &&
            verticalBias.compareTo(other.verticalBias) == 0
    }

    override fun hashCode() = 31 * horizontalBias.hashCode() + verticalBias.hashCode()

    override fun toString() = "BiasAlignment(horizontalBias=$horizontalBias, " +
        "verticalBias=$verticalBias)"

    /**
     * A horizontal alignment specified using a [bias] value.
     * Values of `-1` and `1` correspond to start and end, respectively.
     * @param bias The relative horizontal alignment bias of the child
     */
    class HorizontalBias(
        val bias: Float
    ) : Alignment.HorizontalAlignment {
        override fun align(size: Int, space: Int, layoutDirection: LayoutDirection): Int {
            val centerX = (space - size).toFloat() / 2f
            val resolvedBias = if (layoutDirection == LayoutDirection.Ltr) bias else -1 * bias
            return Math.round(centerX * (1 + resolvedBias))
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HorizontalBias) return false
            return bias.compareTo(other.bias) == 0
        }

        override fun hashCode() = bias.hashCode()

        override fun toString() = "Horizontal(bias=$bias)"
    }

    /**
     * A vertical alignment specified using a [bias] value.
     * Values of `-1` and `1` correspond to top and bottom, respectively.
     * @param bias The relative vertical alignment bias of the child
     */
    class VerticalBias(
        val bias: Float
    ) : Alignment.VerticalAlignment {
        /**
         * Vertical bias has no layout-direction flip: -1 is always top.
         */
        override fun align(size: Int, space: Int): Int {
            val centerY = (space - size).toFloat() / 2f
            return Math.round(centerY * (1 + bias))
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerticalBias) return false
            return bias.compareTo(other.bias) == 0
        }

        override fun hashCode() = bias.hashCode()

        override fun toString() = "Vertical(bias=$bias)"
    }
}
