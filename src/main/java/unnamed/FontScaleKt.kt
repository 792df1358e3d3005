/*
 * Builds a Density from a pixel density and a font scale, which defaults to 1.
 */
package unnamed

import androidx.compose.ui.unit.Density

fun Density(
    density: Float,
    fontScale: Float = 1f
): Density {
    return DensityImpl(density, fontScale)
}
