/*
 * A fixed density scope with the default size, left-to-right layout, and a density built from 1f,
 * 1f.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

object DefaultDensityScope : DensityProvider {
    override val size: Long = Size2.defaultSize()

    override val layoutDirection: LayoutDirection =
        LayoutDirection.Ltr

    override val density: Density = createDensity(1f, 1f)
}
