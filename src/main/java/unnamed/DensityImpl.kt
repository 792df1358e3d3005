/*
 * Wraps a fixed density and font scale as a Compose Density, with value equality over both floats.
 */
package unnamed

import androidx.compose.ui.unit.Density

class DensityImpl(
    override val density: Float,
    override val fontScale: Float
) : Density {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DensityImpl) return false
        // Float.compareTo treats NaN as equal to NaN and -0f as unlike 0f, which is consistent
        // with hashCode.
        if (density.compareTo(other.density) != 0) return false
        return fontScale.compareTo(other.fontScale) == 0
    }

    override fun hashCode(): Int =
        density.hashCode() * 31 + fontScale.hashCode()

    override fun toString(): String =
        "DensityImpl(density=$density, fontScale=$fontScale)"
}
