/*
 * Creates a ComposeHost that applies composed nodes under the given LayoutNode, parented to the
 * given CompositionContext.
 */
package unnamed

import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.node.LayoutNode

fun createComposition(container: LayoutNode, parent: CompositionContext): ComposeHost {
    val adaptors = newComposeHost(newNodeApplier(container), parent)
    return adaptors
}
