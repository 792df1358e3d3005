/*
 * Node that forwards pre-events and events to replaceable callbacks; a null callback reports the
 * event as not handled by returning false.
 */
package unnamed

class MotionEventDispatcher(
    private var onEvent: ((NodeEvent) -> Boolean)?,
    private var onPreEvent: ((NodeEvent) -> Boolean)?
) : NodeModifier.BaseNode(), EventHandlerNode {
    override fun handlePreEvent(event: NodeEvent): Boolean {
        return onPreEvent?.invoke(event) ?: false
    }

    override fun handleEvent(event: NodeEvent): Boolean {
        return onEvent?.invoke(event) ?: false
    }

    /**
     * The setters swap callbacks in place without recreating the node.
     */
    fun setOnEvent(onEvent: ((NodeEvent) -> Boolean)?) {
        this.onEvent = onEvent
    }

    fun setOnPreEvent(onPreEvent: ((NodeEvent) -> Boolean)?) {
        this.onPreEvent = onPreEvent
    }
}
