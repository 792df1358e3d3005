/*
 * Two helpers. matchesMap compares a CountingMap with a plain Map entry by entry. findAncestor
 * walks down a node's child chain for the first node whose kind bits include type, giving up at
 * stopType.
 */
package unnamed

fun matchesMap(map1: CountingMap<ValueMerger2>?, map2: Map<ValueMerger2, Int>): Boolean {
    return matchesCounts(map1, map2)
}

fun findAncestor(
    delegatableNode: DelegatableNode,
    type: Int,
    stopType: Int
): Modifier2.ModifierNode? {
    return findNearest(delegatableNode, type, stopType)
}

private fun matchesCounts(
    map1: CountingMap<ValueMerger2>?,
    map2: Map<ValueMerger2, Int>
): Boolean {
    // Null never matches. Equal sizes, plus every map1 key being present in map2 with the same
    // count, is what makes the result true.
    if (map1 == null) return false
    if (map1.count() != map2.size) {
        return false
    }
    val keys = map1.keys
    val counts = map1.counts
    val metadata = map1.control
    val lastIndex = metadata.size - 2
    for (i in 0..lastIndex) {
        val slot = metadata[i]
        if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
            // Each metadata long covers eight entries, indexed (i shl 3) + offset. For i below
            // lastIndex the shift yields 0, so 8 bytes are read. At i == lastIndex, 0.inv() ushr
            // 31 is 1, so only 7 are read.
            val bitsToCheck = 8 - (i - lastIndex).inv().ushr(31)
            for (offset in 0 until bitsToCheck) {
                // slot in use when the control byte's high bit is clear
                if ((slot shr (offset shl 3) and 0xffL) < 0x80L) {
                    val entryIndex = (i shl 3) + offset
                    val layoutNode: ValueMerger2 = keys[entryIndex] as ValueMerger2
                    val size = counts[entryIndex]
                    val item = map2[layoutNode]
                    if (item == null || item != size) return false
                }
            }
            if (bitsToCheck != 8) break
        }
    }
    return true
}

private fun findNearest(
    delegatableNode: DelegatableNode,
    type: Int,
    stopType: Int
): Modifier2.ModifierNode? {
    var next: Modifier2.ModifierNode? = delegatableNode.headNode.child ?: return null
    if ((next!!.getAggregateChildKindSet() and type) == 0) return null
    while (next != null) {
        val kindSet = next.getKindSet()
        // stopType is tested before type, so a node carrying both kinds ends the search with null.
        if (kindSet and stopType != 0) return null
        if ((kindSet and type) != 0) return next
        next = next.child
    }
    return null
}
