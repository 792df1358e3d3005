/*
 * Walks the groups of a SlotTable2 from start to end and yields a SlotGroupChildren for each one.
 * After each group, index advances by groupSize of that group. The table's modCount is captured at
 * construction, and construction throws if the table has marks. Each next call rechecks modCount,
 * but hasNext does not, and remove always throws.
 */
package unnamed

class GroupIterator(
    val table: SlotTable2,
    start: Int,
    val end: Int
) : Iterator<SlotGroupItem> {

    var index: Int = start
    val expectedModCount: Int

    init {
        expectedModCount = table.modCount()
        if (table.hasMarks()) throwConcurrentModification()
    }

    override fun next(): SlotGroupItem {
        checkForComodification()
        val current = index
        index = current + groupSize(table.groups(), current)
        return SlotGroupChildren(table, current, expectedModCount)
    }

    fun checkForComodification() {
        if (table.modCount() != expectedModCount) {
            throwConcurrentModification()
        }
    }

    override fun hasNext(): Boolean {
        return index < end
    }

    fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
