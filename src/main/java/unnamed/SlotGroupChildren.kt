/*
 * Iterable over one slot-table group's children. Each iterator call fails if the table version
 * differs from the one captured at construction.
 */
package unnamed

class SlotGroupChildren(
    private val table: SlotTable2,
    private val group: Int,
    private val version: Int
) : SlotGroupItem, Iterable<SlotGroupItem> {

    private fun checkVersion() {
        if (table.version != version) throwConcurrentModification()
    }

    override fun iterator(): Iterator<SlotGroupItem> {
        checkVersion()
        val groupNode = table.getGroupNode(group)
        // A group with a node gets a node iterator. Otherwise the indexes from group + 1 up to
        // group plus its size are walked.
        return if (groupNode != null)
            SlotGroupIterator(table, group, groupNode, GroupKey(group))
        else
            GroupIterator(table, group + 1, group + groupSize(table.size, group))
    }
}
