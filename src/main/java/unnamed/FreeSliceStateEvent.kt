package unnamed

/** Posted on the EventBus when the free slice offered beside a post changes availability. */
class FreeSliceStateEvent(private val available: Boolean) {
    fun isAvailable(): Boolean = available
}
