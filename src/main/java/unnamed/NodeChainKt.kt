/*
 * Walks down the child chain from this node and returns the first node whose kind set matches
 * Nodes.mask(4), or null if a node matching Nodes.mask(2) comes first.
 */
package unnamed

internal fun DelegatableNode.findFirstNode(): Modifier.Node? {
    return findFirstNodeImpl()
}

private fun DelegatableNode.findFirstNodeImpl(): Modifier.Node? {
    val targetKindSet = Nodes.mask(4)
    val nearestAncestorKindSet = Nodes.mask(2)

    val child = node.child ?: return null
    // The aggregate bits cover the whole chain below, so a miss skips the walk.
    if (child.aggregateChildKindSet and targetKindSet == 0) return null

    var next: Modifier.Node? = child
    while (next != null) {
        if (next.kindSet and nearestAncestorKindSet != 0) {
            // Stop at the first node of the blocking kind
            return null
        }
        if (next.kindSet and targetKindSet != 0) {
            return next
        }
        next = next.child
    }
    return null
}
