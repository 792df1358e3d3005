/*
 * Extends PointerInputHandler with a dispose method.
 */
package unnamed

interface LifecycleHandle : PointerInputHandler {
    fun dispose()
}
