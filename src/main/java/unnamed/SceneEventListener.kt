/*
 * Every SceneEvent lifecycle callback defaults to a no-op, so implementers must define only
 * consumeEvent.
 */
package unnamed

interface SceneEventListener {
    fun onBegin(event: SceneEvent) {}
    fun onEnd(event: SceneEvent) {}
    fun onCancel(event: SceneEvent) {}
    fun onError(event: SceneEvent) {}
    fun onUpdate(event: SceneEvent) {}
    fun consumeEvent(event: SceneEvent): Boolean
}
