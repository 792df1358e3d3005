package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.findNearestAncestor

internal class FocusedBoundsNode(
    private var onPositioned: (LayoutCoordinates) -> Unit
) : Modifier.Node(), TraversableNode {

    /**
     * Every instance shares the companion as key, so findNearestAncestor only matches other
     * FocusedBoundsNode instances.
     */
    override val traverseKey: Any = TraverseKey

    // Reports the bounds to this node's callback, then to the nearest ancestor of the same kind.
    fun onFocusedBoundsChanged(focusedBounds: LayoutCoordinates) {
        onPositioned(focusedBounds)
        findNearestAncestor()?.onFocusedBoundsChanged(focusedBounds)
    }

    companion object TraverseKey

}
