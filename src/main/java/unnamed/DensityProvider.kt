/*
 * Supplies a density scale, a layout direction and a Long size value.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

interface DensityProvider {
    val density: DensityScale
    val layoutDirection: LayoutDirection
    fun packedSize(): Long
}
