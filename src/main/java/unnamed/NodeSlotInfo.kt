package unnamed

/**
 * Slot index, node index and node count of a node.
 */
@Suppress("unused")
class NodeSlotInfo(
    var slotIndex: Int,

    var nodeIndex: Int,

    var nodeCount: Int,
)
