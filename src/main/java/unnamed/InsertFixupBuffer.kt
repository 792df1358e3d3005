/*
 * Queues node insert and update operations, then replays them onto a SlotWriter through a
 * NodeApplier. Each insertNode2 must be paired with endNodeInsert2 before applyChanges is called.
 * applyChanges fails while fixupList still holds ops, and endNodeInsert2 fails when there is
 * nothing pending to flush.
 */
package unnamed

// Node insertions and updates are written to slotWriter; the work that has to follow an inserted
// node is held in fixupList until endNodeInsert2 moves it over.
class InsertFixupBuffer(
) : ChangeBufferBase() {
    val slotWriter = ChangeList()
    val fixupList = ChangeList()

    fun clear() {
        fixupList.clear()
        slotWriter.clear()
    }

    fun insertNode2(factory: () -> Any?, insertIndex: Int, groupAnchor: Anchor) {
        val insertOp = ChangeOp.InsertNode
        slotWriter.pushOp(insertOp)
        val insertScope = ChangeList.WriteScope(slotWriter)
        insertScope.setObject(ChangeOp.ObjectArg(0), factory)
        // first int argument of the operation pushed last
        slotWriter.intArgs[slotWriter.intArgsSize - slotWriter.opCodes[slotWriter.opCodesSize - 1].intCount] = insertIndex
        insertScope.setObject(ChangeOp.ObjectArg(1), groupAnchor)
        slotWriter.ensureAllArgumentsPushed(insertOp)

        val postInsertOp = ChangeOp.PostInsertNode
        // The fixup op carries the same insertIndex and groupAnchor, but not the factory.
        fixupList.pushOp(postInsertOp)
        val fixupScope = ChangeList.WriteScope(fixupList)
        fixupList.intArgs[fixupList.intArgsSize - fixupList.opCodes[fixupList.opCodesSize - 1].intCount] = insertIndex
        fixupScope.setObject(ChangeOp.ObjectArg(0), groupAnchor)
        fixupList.ensureAllArgumentsPushed(postInsertOp)
    }

    fun endNodeInsert2() {
        // Fails when there is no pending fixup, for example when endNodeInsert2 is called twice
        // after one insertNode2.
        if (!fixupList.hasPendingOps())
            fail("Cannot end node insertion, there are no pending operations that can be realized.")

        fixupList.flushTo(slotWriter)
    }

    fun applyChanges(applier: NodeApplier<*>, slots: SlotWriter, rememberManager: ScopeInstanceQueue) {
        if (fixupList.hasChanges()) fail("FixupList has pending fixup operations that were not realized. " +
            "Were there mismatched insertNode() and endNodeInsert() calls?")
        slotWriter.applyTo(applier, slots, rememberManager)
    }

    /**
     * Only slotWriter is checked, so fixups still held in fixupList do not count as changes.
     */
    fun hasChanges(): Boolean = slotWriter.hasChanges()

    @Suppress("UNCHECKED_CAST")
    fun <V, T> updateNode(value: V, block: T.(V)-> Unit) {
        val updateOp = ChangeOp.UpdateNode
        slotWriter.pushOp(updateOp)
        val scope = ChangeList.WriteScope(slotWriter)
        scope.setObject(ChangeOp.ObjectArg(0), value)
        // The typed block is cast to an untyped receiver lambda so it can be stored as an object
        // argument. V and T are not checked at this point.
        scope.setObject(ChangeOp.ObjectArg(1), block as Any?.(Any?) -> Unit)
        slotWriter.ensureAllArgumentsPushed(updateOp)
    }
}
