/*
 * Passes d true only when attached and b.c(this).hasFocusable() holds; a detached node never calls
 * b.c.
 */
package unnamed

import androidx.compose.ui.focus.g
import androidx.compose.ui.viewinterop.b

class FocusableNode: Modifier2.ModifierNode(), FocusPropertiesProvider {

    override fun applyFocusProperties(focusProperties: g) {
        focusProperties.d(node.isAttached && b.c(this).hasFocusable())
    }
}
