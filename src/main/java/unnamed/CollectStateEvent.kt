package unnamed

/**
 * Posted after a post was collected (true) or uncollected (false).
 */
class CollectStateEvent(val isCollect: Boolean)
