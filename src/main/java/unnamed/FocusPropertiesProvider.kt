/*
 * Compose node type that is handed a FocusProperties object to apply focus settings to.
 */
package unnamed

import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.focus.FocusProperties

interface FocusPropertiesProvider : DelegatableNode {
    fun applyFocusProperties(focusProperties: FocusProperties)
}
