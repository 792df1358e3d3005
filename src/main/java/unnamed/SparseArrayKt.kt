package unnamed

/**
 * This is an identity sentinel checked with !==, so no stored value can be mistaken for it.
 */
private val DELETED = Any()

/**
 * Removes deleted entries from the sparse array and compacts it.
 *
 * @see compactArray
 */
fun <E> TaskListenerMap<E>.compact() {
    compactArray()
}

/** Returns the marker object representing deleted entries. */
fun getDeletedMarker(): Any = DELETED

/**
 * Returns the value for the given [key] or `null` if absent.
 */
@Suppress("UNCHECKED_CAST")
operator fun <E> TaskListenerMap<E>.get(key: Int): E? {
    // The search covers only the first _size keys, which must stay sorted. A negative index means
    // the key is absent.
    val i = ArraySearchUtils.binarySearch(keys, _size, key)
    return if (i >= 0 && values[i] !== DELETED) values[i] as E else null
}

/**
 * Removes the [key] from the sparse array, marking it as deleted.
 */
fun <E> TaskListenerMap<E>.remove(key: Int) {
    val i = ArraySearchUtils.binarySearch(keys, _size, key)
    // Deletion is lazy. The key stays until compaction, and isGarbage records that compaction is
    // due.
    if (i >= 0 && values[i] !== DELETED) {
        values[i] = DELETED
        isGarbage = true
    }
}

/**
 * Compacts the internal key/value arrays, removing deleted entries.
 */
fun <E> TaskListenerMap<E>.compactArray() {
    // Compaction keeps order. For example, values [a, DEL, b] with size 3 become [a, b, null] with
    // size 2.
    val n = _size
    var o = 0
    val keys = keys
    val values = values
    for (i in 0 until n) {
        val value = values[i]
        if (value !== DELETED) {
            if (i != o) {
                keys[o] = keys[i]
                values[o] = value
                // The vacated slot is cleared so it holds no reference.
                values[i] = null
            }
            o++
        }
    }
    isGarbage = false
    _size = o
}
