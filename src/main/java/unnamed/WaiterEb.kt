package unnamed

/**
 * Wraps a waiter so that its [toString] stays fixed.
 */
internal class WaiterEb(@JvmField val waiter: SegmentListener) {
    /**
     * The prefix is fixed; the waiter's own toString fills the parentheses.
     */
    override fun toString(): String = "WaiterEB($waiter)"
}
