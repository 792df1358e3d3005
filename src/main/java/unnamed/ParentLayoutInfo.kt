/*
 * Placement scope that supplies a fixed parent width and layout direction.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

class ParentLayoutInfo(override val width: Int, override val layoutDirection: LayoutDirection) :
    Placeable.PlacementScope()
