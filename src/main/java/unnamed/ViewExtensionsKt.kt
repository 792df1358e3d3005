/*
 * Returns the Android View that owns a modifier node's layout node; attachment is checked first
 * through requireState.
 */
package unnamed

import android.view.View

public fun DelegatableNode.requireView(): View {
    if (!node.isAttached) {
        StateChecks.requireState("Cannot get View because the Modifier node is not currently attached.")
    }
    return requireOwner(requireLayoutNode()) as View
}
