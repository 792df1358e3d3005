/*
 * Callback for reporting that the row at a given position was removed.
 */
package unnamed

interface PositionRemover {
    fun onItemRemoved(position: Int)
}
