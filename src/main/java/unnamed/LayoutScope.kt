package unnamed

import androidx.compose.ui.node.Owner
import androidx.compose.ui.unit.LayoutDirection

/**
 * Placement scope whose [parentLayoutDirection] comes from the [Owner] and whose
 * [parentWidth] comes from the owner's root node.
 */
class LayoutScope(private val owner: Owner) : Placeable.PlacementScope() {
    /**
     * Read from the owner's root node on every access, never cached.
     */
    override val parentWidth: Int
        get() = owner.root.E0()
    override val parentLayoutDirection: LayoutDirection
        get() = owner.layoutDirection
}
