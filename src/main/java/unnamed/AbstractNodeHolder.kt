package unnamed

import androidx.compose.ui.Modifier

/**
 * Creates a node of type [N] and updates an existing one.
 */
abstract class AbstractNodeHolder<N : Modifier.Node> : Modifier.Element {
    abstract fun create(): N

    /**
     * Receives a node made earlier by create, to refresh it in place.
     */
    abstract fun update(node: N)
}
