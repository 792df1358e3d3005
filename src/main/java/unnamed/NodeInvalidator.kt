/*
 * Batches invalidation of nodes that consume a given key. Callers queue node and key pairs, and
 * one deferred flush walks the relevant subtrees and gathers the consumers. The pairs are kept in
 * parallel vectors matched by index. scheduleFlush registers flushPendingNodes with the owner at
 * most once until the flush runs. The flush walks each still-attached entry with visitSubtreeIf,
 * clears the queues, and then calls k2 on every gathered node.
 */
package unnamed

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.a
import androidx.compose.ui.node.n

/**
 * Utility class for invalidating [Modifier.Nodes][Modifier.Node] in batches.
 */
internal class NodeInvalidator(private val owner: n) {
    /**
     * The first queued entry sets this flag and the start of a flush resets it, so many adds
     * before a flush produce a single callback.
     */
    private var scheduled = false

    /**
     * attachedKeys pairs by index with layoutNodes, and layoutKeys pairs with pendingKeys. Each
     * vector starts with room for 16 entries and a size of 0.
     */
    private val attachedKeys = MutableVector<a>(arrayOfNulls(16), 0)
    private val layoutNodes = MutableVector<DefaultValueBase<*>>(arrayOfNulls(16), 0)
    private val layoutKeys = MutableVector<LayoutNode>(arrayOfNulls(16), 0)
    private val pendingKeys = MutableVector<DefaultValueBase<*>>(arrayOfNulls(16), 0)

    fun scheduleFlush() {
        if (!scheduled) {
            scheduled = true
            owner.i2 { flushPendingNodes() }
        }
    }

    /**
     * Collects into [set] the nodes below [node] that consume [key], without descending
     * past nodes that provide [key] themselves.
     */
    fun visitSubtreeIf(node: Modifier2.BaseDrawElement, key: DefaultValueBase<*>, set: MutableSet<a>) {
        // This is the capability bit tested against kindSet and aggregateChildKindSet. A branch
        // whose aggregate set lacks the bit is passed over without visiting its nodes.
        val capability = NodeKind.mask(32)
        if (!node.node.isAttached) ComposeAssert.fail("visitSubtreeIf called on an unattached node")
        val branches = MutableVector<Modifier2.BaseDrawElement>(arrayOfNulls(16), 0)
        val firstChild = node.node.child
        if (firstChild == null) {
            addTo(branches, node.node, false)
        } else {
            branches.add(firstChild)
        }

        outer@ while (branches.size != 0) {
            val branch = branches.removeAt(branches.size - 1)
            if ((branch.aggregateChildKindSet and capability) != 0) {
                var child: Modifier2.BaseDrawElement? = branch
                while (child != null) {
                    if ((child.kindSet and capability) != 0) {
                        var current: Modifier2.BaseDrawElement? = child
                        // Delegates still to be visited when a node has more than one
                        var stack: MutableVector<Modifier2.BaseDrawElement>? = null
                        while (current != null) {
                            if (current is NodeWithKey) {
                                if (current is a) {
                                    if (current.d2() is LocalConsumer && current.e2().contains(key)) {
                                        set.add(current)
                                    }
                                }
                                // This node provides the key itself, so its subtree is skipped
                                if (current.localMap.contains(key)) {
                                    continue@outer
                                }
                            } else if ((current.kindSet and capability) != 0 && current is DelegatingNode) {
                                // For a delegating node, the matching delegates are counted. The
                                // first match becomes current directly; from the second match on,
                                // current and each further match go onto the stack. For example,
                                // matches D1, D2 and D3 give current = D1, then stack [D1, D2]
                                // with current null, then [D1, D2, D3].
                                var delegate = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and capability) != 0) {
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
                                // A single match is visited next without touching the stack. With
                                // zero or several matches, the next node comes from pop(stack).
                                if (count == 1) {
                                    continue
                                }
                            }
                            // Plain nodes reach this point, and so do keyed nodes that don't
                            // provide the key, so their delegates are not followed.
                            current = pop(stack)
                        }
                    }
                    child = child.child
                }
            }

            // This is reached only when no node in the branch provides the key. continue@outer
            // above skips it, so addTo is not called for that branch.
            addTo(branches, branch, false)
        }
    }

    fun flushPendingNodes() {
        scheduled = false
        // Using a set means a node collected from several entries gets k2 only once.
        val visitedKeys = HashSet<a>()

        for (i in 0 until layoutKeys.size) {
            val key = layoutKeys.content[i] as LayoutNode
            val nodeKey = pendingKeys.content[i] as DefaultValueBase<*>
            // Entries whose node has detached in the meantime are dropped, because the vectors are
            // cleared either way.
            if (key.u0().k().isAttached) {
                visitSubtreeIf(key.u0().k(), nodeKey, visitedKeys)
            }
        }
        layoutKeys.clear()
        pendingKeys.clear()

        for (i in 0 until attachedKeys.size) {
            val node = attachedKeys.content[i] as a
            val key = layoutNodes.content[i] as DefaultValueBase<*>
            if (node.isAttached) {
                visitSubtreeIf(node, key, visitedKeys)
            }
        }
        attachedKeys.clear()
        layoutNodes.clear()

        visitedKeys.forEach(a::k2)
    }

    fun addLayoutNode(node: a, key: DefaultValueBase<*>) {
        layoutKeys.add(requireLayoutNode(node))
        pendingKeys.add(key)
        scheduleFlush()
    }

    fun addPendingNode(node: a, key: DefaultValueBase<*>) {
        attachedKeys.add(node)
        layoutNodes.add(key)
        scheduleFlush()
    }

    fun addInsertedNode(node: a, key: DefaultValueBase<*>) {
        attachedKeys.add(node)
        layoutNodes.add(key)
        scheduleFlush()
    }
}
