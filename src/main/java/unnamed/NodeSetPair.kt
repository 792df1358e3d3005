package unnamed

import androidx.compose.ui.node.LayoutNode

/**
 * Set which splits the nodes into those that are part of a lookahead pass and those that aren't.
 */
internal class NodeSetPair(extraAssertions: Boolean) {
    // The set of nodes that are part of a lookahead pass. This ends up being a subset of the
    // nonLookaheadSet.
    private val lookaheadSet = NodeSet(extraAssertions)

    // The set of nodes that contains nodes that are not part of a lookahead pass , as well as nodes
    // that are part of a lookahead pass.
    private val nonLookaheadSet = NodeSet(extraAssertions)

    /**
     * Adds a [LayoutNode] to the pair. It will be added to the non-lookahead set, and if
     * [affectsLookahead] is true, it will be also added to the lookahead set.
     */
    fun addNode(layoutNode: LayoutNode, affectsLookahead: Boolean) {
        // Adding to both sets here is what keeps lookaheadSet a subset of nonLookaheadSet.
        if (affectsLookahead) {
            lookaheadSet.add(layoutNode)
            nonLookaheadSet.add(layoutNode)
        } else {
            // Only add the node if it's not already in the lookahead set.
            if (!lookaheadSet.contains(layoutNode)) {
                nonLookaheadSet.add(layoutNode)
            }
        }
    }

    /**
     * Returns true if [layoutNode] is already part of the set that affects lookahead or the
     * non-lookahead set.
     */
    fun containsNode(layoutNode: LayoutNode): Boolean =
        lookaheadSet.contains(layoutNode) || nonLookaheadSet.contains(layoutNode)

    /**
     * Returns true if [layoutNode] is already part of the set that corresponds to [affectsLookahead].
     */
    fun containsNodeFor(layoutNode: LayoutNode, affectsLookahead: Boolean): Boolean =
        if (affectsLookahead) lookaheadSet.contains(layoutNode) else
            lookaheadSet.contains(layoutNode) || nonLookaheadSet.contains(layoutNode)

    val isEmpty: Boolean
        get() = nonLookaheadSet.isEmpty() && lookaheadSet.isEmpty()
    /**
     * Checking only nonLookaheadSet for false is enough, because every lookahead node is also
     * added there.
     */
    fun isEmptyFor(affectsLookahead: Boolean): Boolean =
        if (affectsLookahead) lookaheadSet.isEmpty() else nonLookaheadSet.isEmpty()
    val isNotEmpty: Boolean
        get() = !isEmpty

    /**
     * The remove call sits left of || so it always runs. With the operands swapped, a node found
     * in lookaheadSet would stay in nonLookaheadSet.
     */
    fun removeNode(node: LayoutNode): Boolean {
        var removed = lookaheadSet.remove(node)
        removed = nonLookaheadSet.remove(node) || removed
        return removed
    }

}
