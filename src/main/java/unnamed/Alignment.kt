package unnamed

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/**
 * Alignment of content inside the available space. The companion holds the nine
 * combined alignments and the single-axis horizontal and vertical alignments.
 */
interface Alignment {
    /**
     * Bias -1 means start or top, 0 means center and 1 means end or bottom. In the combined
     * alignments the first argument is horizontal and the second vertical.
     */
    companion object {
        val TopStart: Alignment = BiasAlignment(-1f, -1f)
        val TopCenter: Alignment = BiasAlignment(0f, -1f)
        val TopEnd: Alignment = BiasAlignment(1f, -1f)
        val CenterStart: Alignment = BiasAlignment(-1f, 0f)
        val Center: Alignment = BiasAlignment(0f, 0f)
        val CenterEnd: Alignment = BiasAlignment(1f, 0f)
        val BottomStart: Alignment = BiasAlignment(-1f, 1f)
        val BottomCenter: Alignment = BiasAlignment(0f, 1f)
        val BottomEnd: Alignment = BiasAlignment(1f, 1f)
        val End: HorizontalAlignment = BiasAlignment.HorizontalBias(
            1f
        )
        val Top: VerticalAlignment = BiasAlignment.VerticalBias(
            -1f
        )
        val CenterHorizontal: HorizontalAlignment = BiasAlignment.HorizontalBias(
            0f
        )
        val Start: HorizontalAlignment = BiasAlignment.HorizontalBias(
            -1f
        )
        val Bottom: VerticalAlignment = BiasAlignment.VerticalBias(
            1f
        )
        val CenterVertical: VerticalAlignment = BiasAlignment.VerticalBias(
            0f
        )
        val CenterVertically: VerticalAlignment = CenterVertical
    }

    /**
     * Computes the position of content of the given [size] inside [space].
     */
    fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset

    /**
     * Takes layoutDirection so that start and end can depend on it.
     */
    interface HorizontalAlignment {
        /**
         * Computes the horizontal position of content of the given [size] inside [space].
         */
        fun align(size: Int, space: Int, layoutDirection: LayoutDirection): Int
    }

    /**
     * Has no layoutDirection parameter, since vertical placement does not depend on it.
     */
    interface VerticalAlignment {
        /**
         * Computes the vertical position of content of the given [size] inside [space].
         */
        fun align(size: Int, space: Int): Int
    }
}
