/*
 * Reports the wrapped TaskQueue as its items and is never active.
 */
package unnamed

internal class ListBackedState(private val list: TaskQueue) : JobState {
    override fun getItems() = list
    override fun isActive() = false
    override fun toString() = super.toString()
}
