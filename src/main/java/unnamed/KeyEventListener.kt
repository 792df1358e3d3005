/*
 * Node contract with two key handlers, preview and regular, each returning Boolean.
 */
package unnamed

import androidx.compose.ui.node.DelegatableNode
import android.view.KeyEvent

interface KeyEventListener : DelegatableNode {
    fun onPreviewKeyEvent(event: KeyEvent): Boolean

    fun onKeyEvent(event: KeyEvent): Boolean
}
