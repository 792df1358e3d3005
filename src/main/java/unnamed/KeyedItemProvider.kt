package unnamed

/**
 * Maps item keys to indices and back.
 */
interface KeyedItemProvider {
    /**
     * Returns the key of the item at [index].
     */
    fun getKey(index: Int): Any

    /**
     * Returns the index of the item with the given [key].
     */
    fun indexOf(key: Any): Int
}
