/*
 * Supplies per-position swipe layout resources and a data-change refresh hook.
 */
package unnamed

interface ItemTypeProvider {
    fun getSwipeLayoutResourceId(position: Int): Int
    fun notifyDataSetChanged()
}
