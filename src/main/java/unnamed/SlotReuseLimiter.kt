/*
 * Allows reuse only between slot ids that map to the same key, and keeps at most seven ids per key
 * in the reusable set.
 */
package unnamed

/**
 * A [ReuseSlotPolicy] that limits the number of reuse between slots with the same key.
 */
class SlotReuseLimiter(private val keyMapper: SlotKeyMapper) : ReuseSlotPolicy {

    private val usageCounts = mutableCountingMapOf<Any>()

    override fun prune(slotIds: ReuseSlotPolicy.SlotIdSet) {
        usageCounts.clear()
        slotIds.forEach { slotId ->
            val key = keyMapper.keyOf(slotId)
            val count = usageCounts.getOrDefault(key, 0)
            // Counts restart on each prune, and the ids after the seventh for a key are removed,
            // so an eighth or ninth id for one key is dropped.
            if (count == 7) {
                slotIds.remove(slotId)
            } else {
                usageCounts[key] = count + 1
            }
        }
    }

    override fun canReuse(slotId: Any, reusableSlotId: Any): Boolean =
        keyMapper.keyOf(slotId) == keyMapper.keyOf(reusableSlotId)
}
