/*
 * A listener that adds a per-index change notification to ResultCallback2.
 */
package unnamed

interface IndexedItemListener<T> : ResultCallback2<T> {
    fun notifyItemChanged(index: Int)
}
