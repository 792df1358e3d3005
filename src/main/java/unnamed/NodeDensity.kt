/*
 * Placement context that reads the parent width and layout direction from the wrapped node each
 * time they are accessed.
 */
package unnamed

import androidx.compose.ui.node.h
import androidx.compose.ui.unit.LayoutDirection

internal class NodeDensity(
    private val node: h,
) : LayoutPlaceable.PlacementContext() {
    override val parentWidth: Int
        get() = node.j0()

    override val parentLayoutDirection: LayoutDirection
        get() = node.layoutDirection
}
