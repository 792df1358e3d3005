/*
 * Compose node contract whose suspend callback receives a child's layout coordinates and a
 * nullable-bounds supplier.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.layout.LayoutCoordinates

interface CoordinatesBoundsReceiver: DelegatableNode {
    suspend fun observeChildBounds(
        childCoordinates: LayoutCoordinates,
        boundsProvider: () -> Rect?
    )
}
