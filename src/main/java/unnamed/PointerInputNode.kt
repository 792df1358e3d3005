/*
 * Joins `Density` and `LayoutDirectionProvider` into one internal type and adds no members of its
 * own.
 */
package unnamed

import androidx.compose.ui.unit.Density

internal interface PointerInputNode : Density, LayoutDirectionProvider
