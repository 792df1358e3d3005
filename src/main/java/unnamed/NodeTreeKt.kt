package unnamed

/**
 * Returns a copy of this node's data merged with the data of its descendants, or the node's data
 * unchanged when it does not merge its descendants or blocks them.
 *
 * Descendants that merge their own descendants are skipped, and the walk does not go below
 * descendants that block their descendants.
 */
fun TreeNode.pruneEmptyNodes(): NodeData? {
    // There is no data, so there is nothing to merge.
    val rootNodeData = nodeData ?: return null

    // Such a node keeps its own data, returned as is rather than as a copy.
    if (!rootNodeData.mergesDescendants()) return rootNodeData
    if (rootNodeData.blocksDescendants()) return rootNodeData

    // Merge into a copy so the root node's own data is left unchanged.
    val savedNodeData = rootNodeData.copy()

    // Depth-first walk over the descendants, using the vector as a stack.
    val stack = GrowableVector<TreeNode>(children.size)
    stack.addAll(children)
    while (stack.isNotEmpty()) {
        val currentNode = stack.removeAt((stack.size - 1))
        when (val nodeData = currentNode.nodeData) {
            // A node without data is skipped, and its children are not visited.
            null -> Unit
            else ->
                if (!nodeData.mergesDescendants()) {
                    savedNodeData.mergeFrom(nodeData)
                    // Only descend below nodes that do not block their descendants
                    if (!nodeData.blocksDescendants()) {
                        stack.addAll(currentNode.children)
                    }
                }
        }
    }
    return savedNodeData
}
