/*
 * Builds and dispatches a tree of pointer hit nodes for the input nodes hit by one pointer.
 * processPointerInput walks the given path down from the tree root, reusing matching children and
 * appending new nodes after the first miss, and records every node that pointer reached. When
 * pruning is requested, it passes those nodes to putHitNodes. dispatchInternalEvent runs change,
 * main and final passes over the tree; reset, clear and removal callbacks take nodes out of it.
 */
package unnamed

/**
 * rootCoordinates is passed unchanged to the change and main dispatch passes.
 */
class eb8(private val rootCoordinates: jk9) {
    private val hitPathTracker = PointerHitTree()
    /**
     * Scratch map from pointer id to the nodes that pointer reached, with initial capacity 10. It
     * is cleared at the start of each processPointerInput and only written with the current
     * pointerId, so it holds at most one entry.
     */
    private val pointerIdToHitNodes = LongMap2<qqd<PointerHitNode>>(10)

    fun processPointerInput(
        pointerId: Long,
        pointerInputNodes: List<sid.c>,
        prunePointerIdsAndChangesNotInNodesList: Boolean
    ) {
        // lastNode is the parent under which the next input node is searched for or attached. It
        // starts at the tree root.
        var lastNode: PointerHitTree = hitPathTracker
        pointerIdToHitNodes.clear()
        // Stays true while every input node so far matched an existing child. After the first
        // miss, each later node is created fresh, because a newly made node has no children to
        // reuse.
        var nodeFound = true
        for (index in 0 until pointerInputNodes.size) {
            val inputNode = pointerInputNodes[index]
            // Entries that are not pointer input are skipped and form no tree level; the next
            // pointer input node attaches to the same lastNode.
            if (inputNode.isPointerInput()) {
                // The removal hook is registered on every pass, matched or new, so
                // removeNodeCallback can later drop this node from the tree.
                inputNode.onRemoved {
                    removeNodeCallback(inputNode)
                }

                if (nodeFound) {
                    // Look for an existing child of the current node that wraps this input node
                    val children = lastNode.children
                    val content = children.content
                    val size = children.size
                    var nextLastNode: PointerHitNode? = null
                    for (childIndex in 0 until size) {
                        val child = content[childIndex] as PointerHitNode
                        // Children are matched by equality with the wrapped input node, and the
                        // first match wins.
                        if (child.node == inputNode) {
                            nextLastNode = child
                            break
                        }
                    }
                    // Worked case: for path [A, B, C] with A and B already chained under the root
                    // but no C under B, A and B are reused and get pointerId, then C is created
                    // under B.
                    if (nextLastNode != null) {
                        nextLastNode.reset()
                        nextLastNode.pointerIds.add(pointerId)
                        var hitNodes = pointerIdToHitNodes.get(pointerId)
                        if (hitNodes == null) {
                            hitNodes = qqd()
                            pointerIdToHitNodes.set(pointerId, hitNodes)
                        }
                        hitNodes.add(nextLastNode)
                        lastNode = nextLastNode
                        continue
                    }
                    nodeFound = false
                }

                val newNode = PointerHitNode(inputNode)
                newNode.pointerIds.add(pointerId)
                var hitNodes = pointerIdToHitNodes.get(pointerId)
                if (hitNodes == null) {
                    hitNodes = qqd()
                    pointerIdToHitNodes.set(pointerId, hitNodes)
                }
                hitNodes.add(newNode)
                // The new node is linked under lastNode before it becomes the parent, so
                // consecutive new nodes form a single chain.
                lastNode.children.add(newNode)
                lastNode = newNode
            }
        }

        // Only with pruning requested are the collected nodes passed to hitTest; otherwise the
        // tree changes but hitTest is not called.
        if (prunePointerIdsAndChangesNotInNodesList) {
            // Visit every occupied slot of the map, eight control bytes per metadata word
            val keys = pointerIdToHitNodes.keys
            val values = pointerIdToHitNodes.values
            val metadata = pointerIdToHitNodes.metadata
            // Words 0 through metadata.size - 2 are visited. With fewer than two words, lastIndex
            // is negative and nothing is scanned.
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var wordIndex = 0
                while (true) {
                    var word = metadata[wordIndex]
                    // A word is scanned only if some byte in it does not have its top bit set
                    // together with its lowest bit clear. Words made wholly of such bytes are
                    // passed over without per-slot checks.
                    if ((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                        // slotCount is 8 for each word before lastIndex: (wordIndex - lastIndex)
                        // is negative, its inv() is non-negative, and ushr 31 gives 0. At
                        // wordIndex == lastIndex the difference is 0, inv() is -1 and ushr 31
                        // gives 1, so only 7 slots are read.
                        val slotCount = 8 - ((wordIndex - lastIndex).inv() ushr 31)
                        for (slot in 0 until slotCount) {
                            // A byte below 128 has its top bit clear, which marks a slot holding
                            // an entry. For example, wordIndex 1 with slot 3 reads keys[11] and
                            // values[11].
                            if ((word and 0xffL) < 128L) {
                                val slotIndex = (wordIndex shl 3) + slot
                                @Suppress("UNCHECKED_CAST")
                                putHitNodes(keys[slotIndex], values[slotIndex] as qqd<PointerHitNode>)
                            }
                            word = word shr 8
                        }
                        // A word with 7 slots only occurs at lastIndex, so the scan ends after it.
                        if (slotCount != 8) {
                            return
                        }
                    }
                    if (wordIndex == lastIndex) {
                        return
                    }
                    wordIndex++
                }
            }
        }
    }


    /**
     * Drops all children of the root but, unlike reset, sends no cancel first.
     */
    fun clear() {
        hitPathTracker.clearChildren()
    }

    fun dispatchInternalEvent(
        internalPointerEvent: u09,
        isInBounds: Boolean
    ): Boolean {
        // Change dispatch runs first and gates the rest: if it reached nothing, neither the main
        // nor the final pass runs, and the method returns false.
        val dispatchedToSomething =
            hitPathTracker.dispatchChanges(
                internalPointerEvent.changes,
                rootCoordinates,
                internalPointerEvent,
                isInBounds
            )
        if (!dispatchedToSomething) {
            return false
        }

        val dispatchedMainPass = hitPathTracker.dispatchMainPass(
            internalPointerEvent.changes,
            rootCoordinates,
            internalPointerEvent,
            isInBounds
        )

        // Both pass results are stored before the ||, so the final pass runs even when the main
        // pass returned true; an inline a() || b() would skip it.
        val dispatchedFinalPass = hitPathTracker.dispatchFinalPass(internalPointerEvent)

        return dispatchedMainPass || dispatchedFinalPass
    }

    /**
     * Cleans out all pointer input event handlers.
     */
    fun reset() {
        // onCancel runs before clear(), so it acts on the tree while its children are still
        // attached.
        hitPathTracker.onCancel()
        clear()
    }

    /**
     * Hands one pointer's collected node list to hitTest on the tree. processPointerInput calls it
     * for each map entry when pruning.
     */
    fun putHitNodes(
        pointerId: Long,
        hitNodes: qqd<PointerHitNode>
    ) {
        hitPathTracker.hitTest(
            pointerId,
            hitNodes,
        )
    }

    /**
     * Called when a modifier node should be removed from the hit test results.
     *
     * @param pointerInputNode The node to remove from the hit test results.
     */
    private fun removeNodeCallback(pointerInputNode: sid.c) {
        // with() resolves removeNodesFor against hitPathTracker. This is the callback that
        // onRemoved registers for each pointer input node processed.
        with(hitPathTracker) {
            removeNodesFor(pointerInputNode)
        }
    }
}
