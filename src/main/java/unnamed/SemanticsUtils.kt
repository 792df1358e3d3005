/*
 * Finds semantics modifier nodes on a layout node's modifier chain, and derives ids and roles from
 * semantics nodes. Both searches walk the chain from its head, testing the NodeKind.mask(8) bit.
 * They descend into delegating nodes through an explicit stack rather than recursion.
 * createSemanticsNode takes the first semantics node found; outerMergingSemantics takes the first
 * one that merges descendants, or null. The two id helpers shift a node's id into separate fixed
 * ranges.
 */
package unnamed

import androidx.compose.ui.node.LayoutNode

/**
 * If the walk finds no SemanticsModifierNode, found!! throws; when d() gives null, an empty
 * SemanticsConfiguration is used.
 */
fun createSemanticsNode(layoutNode: LayoutNode, mergingEnabled: Boolean): SemanticsNode {
    val chain = layoutNode.u0()
    val mask = NodeKind.mask(8)
    var found: SemanticsModifierNode? = null
    // The walk is skipped entirely when the chain's aggregateChildKindSet lacks the mask bit.
    if (chain.aggregateChildKindSet and mask != 0) {
        var node: Modifier.Node? = chain.head
        // Walk the chain from the head, descending into delegates, until the first semantics node
        outer@ while (node != null) {
            if (node.kindSet and mask != 0) {
                var current: Modifier.Node? = node
                // The stack is only allocated when a delegating node has two or more matching
                // delegates.
                var stack: MutableVector<Modifier.Node>? = null
                while (current != null) {
                    if (current is SemanticsModifierNode) {
                        found = current
                        break@outer
                    }
                    // With exactly one matching delegate, the loop moves into it without the
                    // stack. With delegates A and B both matching, count 1 sets current to A,
                    // count 2 pushes A and then B, and popNode resumes from the stack.
                    if (current.kindSet and mask != 0 && current is DelegatingNode) {
                        var delegate = current.delegate
                        var count = 0
                        while (delegate != null) {
                            if (delegate.kindSet and mask != 0) {
                                count++
                                if (count == 1) {
                                    current = delegate
                                } else {
                                    if (stack == null) {
                                        stack = MutableVector(arrayOfNulls(16), 0)
                                    }
                                    if (current != null) {
                                        stack.add(current)
                                        current = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    // Goes on with popNode(stack); the inner loop ends once that gives null.
                    current = popNode(stack)
                }
            }
            // Ends the outer walk once this node's aggregateChildKindSet lacks the mask bit.
            if (node.aggregateChildKindSet and mask == 0) {
                break
            }
            node = node.child
        }
    }
    val outerNode = found!!.node
    val config = layoutNode.d() ?: SemanticsConfiguration()
    return SemanticsNode(outerNode, mergingEnabled, layoutNode, config)
}

/**
 * Adds 2,000,000,000 to the id, so id 5 gives 2000000005; ids above 147,483,647 overflow Int and
 * wrap to negative values.
 */
fun SemanticsNode.highOffsetId(): Int {
    return id + 2_000_000_000
}

/**
 * Unlike createSemanticsNode, this returns null instead of throwing when no node on the chain
 * qualifies.
 */
val LayoutNode.outerMergingSemantics: SemanticsModifierNode?
    get() {
        val chain = u0()
        val mask = NodeKind.mask(8)
        var found: SemanticsModifierNode? = null
        if (chain.aggregateChildKindSet and mask != 0) {
            var node: Modifier.Node? = chain.head
            // Same walk as above, but only a semantics node that merges its descendants counts
            outer@ while (node != null) {
                if (node.kindSet and mask != 0) {
                    var current: Modifier.Node? = node
                    var stack: MutableVector<Modifier.Node>? = null
                    while (current != null) {
                        // A non-merging semantics node is passed over: it skips the delegate
                        // branch, and the walk pops the next pending node.
                        if (current is SemanticsModifierNode) {
                            if (current.mergeDescendants) {
                                found = current
                                break@outer
                            }
                        } else if (current.kindSet and mask != 0 && current is DelegatingNode) {
                            var delegate = current.delegate
                            var count = 0
                            while (delegate != null) {
                                if (delegate.kindSet and mask != 0) {
                                    count++
                                    if (count == 1) {
                                        current = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = MutableVector(arrayOfNulls(16), 0)
                                        }
                                        if (current != null) {
                                            stack.add(current)
                                            current = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        current = popNode(stack)
                    }
                }
                if (node.aggregateChildKindSet and mask == 0) {
                    break
                }
                node = node.child
            }
        }
        return found
    }

/**
 * Null when the configuration has no Role entry.
 */
val SemanticsNode.role: Role?
    get() = config.getOrNull(SemanticsProperties.Role)

/**
 * Adds 1,000,000,000, so id 5 gives 1000000005, apart from highOffsetId's range for ids under
 * 1,000,000,000.
 */
fun SemanticsNode.lowOffsetId(): Int {
    return id + 1_000_000_000
}
