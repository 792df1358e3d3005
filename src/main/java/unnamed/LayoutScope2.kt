/*
 * Read-only layout settings an implementer supplies; the overlay flag is false unless overridden.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

interface LayoutScope2 {
    val maxLines: Int
    val isClipped: Boolean
    val isScrollable: Boolean
    val safeInsets: jk9
    val layoutDirection: LayoutDirection

    val isOverlayEnabled: Boolean
        get() = false
}
