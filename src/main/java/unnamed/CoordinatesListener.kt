/*
 * Marks a Modifier.Element that receives LayoutCoordinates through its single onPlaced callback.
 */
package unnamed

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.Modifier

/**
 * Modifier element that receives [LayoutCoordinates].
 */
internal interface CoordinatesListener : Modifier.Element {

    fun onPlaced(coordinates: LayoutCoordinates)
}
