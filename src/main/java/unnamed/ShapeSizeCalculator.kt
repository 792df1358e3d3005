package unnamed

import androidx.compose.ui.unit.Density

/**
 * Computes a size value from a shape's size and the given [Density].
 */
internal fun interface ShapeSizeCalculator {
    /**
     * As a fun interface, it can be implemented with a lambda.
     */
    fun computeSize(shapeSize: Long, density: Density): Float
}
