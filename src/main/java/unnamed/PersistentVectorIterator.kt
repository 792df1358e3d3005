/*
 * List iterator over a persistent vector: positions below the trie iterator's size are read
 * through trieIterator, and the rest from tail, offset by that size.
 */
package unnamed

/**
 * Iterates over the elements stored in the trie first, then over the tail.
 */
internal class PersistentVectorIterator<T>(
    root: Array<Any?>,
    private val tail: Array<T>,
    index: Int,
    size: Int,
    trieHeight: Int
) : AbstractListIterator<T>(index, size) {

    private val trieIterator = PersistentListIterator<T>(root, index.coerceAtMost(rootSize(size)), rootSize(size), trieHeight)

    override fun next(): T {
        checkHasNext()
        return if (trieIterator.hasNext()) {
            index++
            trieIterator.next()
        } else {
            val current = this.index
            index = current + 1
            // Example: with 32 elements in the trie, index 33 reads tail[1].
            tail[current - trieIterator.size]
        }
    }

    override fun previous(): T {
        checkHasPrevious()
        // An index above the trie size means the previous element is in tail; otherwise the trie
        // iterator steps back.
        return if (index > trieIterator.size) {
            index--
            tail[index - trieIterator.size]
        } else {
            index--
            trieIterator.previous()
        }
    }
}
