package unnamed

/**
 * down and up must be balanced so current returns to the parent. onBeginChanges and onEndChanges
 * bracket a batch and do nothing by default.
 */
interface NodeApplier<N> {
    /**
     * The current node being operated on.
     */
    val current: N

    /**
     * Called before a series of changes is applied.
     */
    fun onBeginChanges() {}

    /**
     * Move down the tree to [node].
     */
    fun down(node: N)

    /**
     * Move up the tree to the parent node.
     */
    fun up()

    /**
     * Insert the [instance] at [index].
     */
    fun insertBottomUp(index: Int, instance: N)

    /**
     * Insert the [instance] node at [index] as a child of [current].
     */
    fun insertTopDown(index: Int, instance: N)

    /**
     * Remove [count] nodes starting at [index] from the current node.
     */
    fun remove(index: Int, count: Int)

    /**
     * Remove all children from the current node.
     */
    fun clear()

    /**
     * Move [count] nodes from [from] to [to] in [current].
     */
    fun move(from: Int, to: Int, count: Int)

    /**
     * Called after a series of changes is applied.
     */
    fun onEndChanges() {}

    /**
     * Apply changes to the current node.
     *
     * @param block The block of code to run to apply the change.
     */
    fun apply(block: N.(Any?) -> Unit, value: Any?) {
            // Runs with current as receiver, so the change lands on whichever node down or up last
            // selected.
            current.block(value)
    }

    /**
     * Releases the current node when it is a [ScopedInstanceWithPriority].
     */
    fun forgetCurrent() {
        (current as? ScopedInstanceWithPriority)?.onRelease()
    }
}
