/*
 * Declares one method taking a packed size, layout direction and ui4.
 */
package unnamed

import androidx.compose.ui.graphics.f
import androidx.compose.ui.unit.LayoutDirection

interface OutlineFactory {

    fun createOutline(size: Long, layoutDirection: LayoutDirection, density: ui4): f
}
