/*
 * Slot policy that never allows reuse and empties the id set on each reset.
 */
package unnamed

object NoReuseSlotStrategy : ReuseSlotPolicy {
    override fun reset(slotIds: ReuseSlotPolicy.SlotIdSet) {
        slotIds.clear()
    }

    override fun canReuse(slotId: Any, reusableSlotId: Any): Boolean = false
}
