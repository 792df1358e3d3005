/*
 * Holds a mutable copy of the last list passed to addItems.
 */
package unnamed

class PathHolder : ItemBuffer {

    /**
     * Must be set by addItems before clear is called, or accessing it throws.
     */
    lateinit var paths: MutableList<Any>

    override fun addItems(list: List<Any>) {
        paths = list.toMutableList()
    }

    override fun clear() {
        paths.clear()
    }
}
