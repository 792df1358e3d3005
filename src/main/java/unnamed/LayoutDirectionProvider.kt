/*
 * Exposes a layout direction; isLayoutReversed is false unless overridden.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

interface LayoutDirectionProvider : ui4 {

    val layoutDirection: LayoutDirection

    val isLayoutReversed: Boolean
        get() = false
}
