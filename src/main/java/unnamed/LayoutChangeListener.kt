package unnamed

import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Both callbacks default to no-ops, so implementers override only what they need.
 */
interface LayoutChangeListener : DelegatableNode {
    /**
     * Size changed notification
     *
     * @param size new size on the node
     */
    fun onSizeChanged(size: IntSize) {}

    /**
     * Position changed notification
     *
     * @param coordinates LayoutCoordinates with the updated position
     */
    fun onPlaced(coordinates: LayoutCoordinates) {}
}
