/*
 * A Modifier node that holds a mutable PrefetchState and is found by traversal under a fixed key
 * string.
 */
package unnamed

import androidx.compose.ui.Modifier

internal class TraversablePrefetchNode(
    var prefetchState: PrefetchState
) : Modifier.Node(), TraversableNode {
    override val traverseKey: String = "androidx.compose.foundation.lazy.layout.TraversablePrefetchStateNode"
}
