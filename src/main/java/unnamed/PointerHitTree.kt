/*
 * Keeps an ordered list of child hit nodes and passes pointer work down to them: hit testing, the
 * main, change and final dispatch passes, cancellation and pruning. Each dispatch visits all
 * children and returns true if any child did. The final pass ends by dropping children that track
 * no pointers, and removeNodesFor walks the whole subtree to detach the nodes that belong to one
 * modifier node.
 */
package unnamed

/**
 * Tree of pointer input hit nodes; every [PointerHitNode] child is itself a [PointerHitTree].
 */
internal open class PointerHitTree {
    /**
     * Child nodes of this tree.
     */
    val children: GrowableVector<PointerHitNode> = GrowableVector(arrayOfNulls<PointerHitNode>(16), 0)

    internal open fun hitTest(
        pointerIdValue: Long,
        hitNodes: MutableIndexedList<PointerHitNode>
    ) {
        // Items and size are read once before the loop, so the loop covers the children present
        // when the call starts.
        val content = children.items
        val size = children.size
        for (i in 0 until size) {
            (content[i] as PointerHitNode).hitTest(pointerIdValue, hitNodes)
        }
    }

    open fun dispatchChanges(
        changes: ChangeList<bgf>,
        parentCoordinates: jk9,
        internalPointerEvent: PointerInputEventHolder,
        isInBounds: Boolean
    ): Boolean {
        var changeUsed = false

        val content = children.items
        val size = children.size
        for (i in 0 until size) {
            // There is no short circuit: every child receives the changes even after an earlier
            // child has returned true.
            if ((content[i] as PointerHitNode).dispatchChanges(
                    changes,
                    parentCoordinates,
                    internalPointerEvent,
                    isInBounds
                )
            ) {
                changeUsed = true
            }
        }

        return changeUsed
    }

    open fun onCancel() {
        val content = children.items
        val size = children.size
        for (i in 0 until size) {
            (content[i] as PointerHitNode).onCancel()
        }
    }

    open fun removeDetachedNodes(internalPointerEvent: PointerInputEventHolder) {
        // Walking from the end means removeAt never shifts the indices that are still to be
        // visited.
        for (i in this.children.size - 1 downTo 0) {
            val child = children.items[i] as PointerHitNode

            if (child.trackedPointers().isEmpty()) {
                this.children.removeAt(i)
            }
        }
    }

    internal fun clearChildren() {
        children.clear()
    }

    // Work list used by removeNodesFor
    private val pendingNodes = MutableIndexedList<PointerHitTree>(10)

    /**
     * Walks the tree depth first, using an explicit stack instead of recursion. The shared
     * pendingNodes list is cleared first, so entries left over from an earlier call do not carry
     * into this one.
     */
    internal open fun removeNodesFor(pointerInputModifierNode: Modifier2.ModifierNode) {
        pendingNodes.clear()
        pendingNodes.add(this)
        while (pendingNodes.isNotEmpty()) {
            val node = pendingNodes.removeAt(pendingNodes.size - 1)
            var i = 0
            while (i < node.children.size) {
                val child = node.children.items[i] as PointerHitNode
                if (child.inputNode() == pointerInputModifierNode) {
                    // i is not advanced here because the removal shifts the next child into slot
                    // i. The removed child's own children are not pushed onto the stack; the child
                    // is only notified through onCancel.
                    node.children.remove(child)
                    child.onCancel()
                    continue
                }
                pendingNodes.add(child)
                i++
            }
        }
    }

    open fun dispatchFinalPass(internalPointerEvent: PointerInputEventHolder): Boolean {
        var propagateFinalEvents = false

        val content = children.items
        val size = children.size
        for (i in 0 until size) {
            if ((content[i] as PointerHitNode).dispatchFinalPass(internalPointerEvent)) {
                propagateFinalEvents = true
            }
        }

        // Pruning runs only after every child has had its final pass, so the children tracking no
        // pointers still receive this pass before they are removed.
        this.removeDetachedNodes(internalPointerEvent)

        return propagateFinalEvents
    }

    open fun dispatchMainPass(
        changes: ChangeList<bgf>,
        parentCoordinates: jk9,
        internalPointerEvent: PointerInputEventHolder,
        isInBounds: Boolean
    ): Boolean {
        var canConsume = false

        val content = children.items
        val size = children.size
        for (i in 0 until size) {
            if ((content[i] as PointerHitNode).dispatchMainPass(
                    changes = changes,
                    parentCoordinates = parentCoordinates,
                    internalPointerEvent = internalPointerEvent,
                    isInBounds = isInBounds
                )
            ) {
                canConsume = true
            }
        }

        return canConsume
    }
}
