package unnamed

/**
 * An [Iterable] implementation for [SlotGroupItem] that iterates over the child groups
 * of a group.
 */
class SlotGroupIterable(
    val table: SlotTable2,
    val parent: Int,
    val sourceInformation: GroupNode,
    val identityPath: AbstractDefaults,
) : SlotGroupItem, Iterable<SlotGroupItem> {
    override val key: Any = sourceInformation.key
    /**
     * The group is its own children iterable, so each iterator() call starts a fresh pass over the
     * children of parent.
     */
    override val children: Iterable<SlotGroupItem> = this
    override fun iterator(): Iterator<SlotGroupItem> =
        SlotGroupIterator(table, parent, sourceInformation, identityPath)
}
