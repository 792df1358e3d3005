/*
 * Contract for a collection that takes batches of untyped items and can be emptied.
 */
package unnamed

interface ItemBuffer {
    fun addItems(items: List<Any>)
    fun clear()
}
