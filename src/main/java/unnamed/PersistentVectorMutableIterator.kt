/*
 * Walks a PersistentVectorBuilder as a list iterator that can also add, remove and set. Elements
 * up to rootSize(size) come from a trie iterator over the root buffer, the rest from the builder's
 * tail array. Each mutation goes through the builder and then resyncs size, modCount and the trie
 * cursor; a builder change made elsewhere shows up as a modCount mismatch and throws
 * ConcurrentModificationException.
 */
package unnamed

import java.util.ConcurrentModificationException

internal class PersistentVectorMutableIterator<T>(
    private val builder: PersistentVectorBuilder<T>,
    index: Int
) :
    AbstractListIterator<T>(index, builder.size),
    MutableListIterator<T> {
    /**
     * Null when the builder has no root buffer, in which case every element is in the tail.
     */
    private var trieIterator: PersistentListIterator<out T>? = null
    /**
     * Index of the element last returned by next or previous, or -1 after add or remove, which
     * makes a following remove or set throw.
     */
    private var lastIndex: Int
    private var modCount: Int

    init {
        modCount = builder.modCount
        lastIndex = -1
        updateTrieIterator()
    }

    private fun resetIterator() {
        size = builder.size
        modCount = builder.modCount
        lastIndex = -1
        updateTrieIterator()
    }

    override fun add(element: T) {
        checkForComodification()
        builder.add(index, element)
        index++
        resetIterator()
    }

    fun checkForComodification() {
        if (modCount != builder.modCount) {
            throw ConcurrentModificationException()
        }
    }

    fun checkLastIndex() {
        if (lastIndex == -1) {
            throw IllegalStateException()
        }
    }

    fun updateTrieIterator() {
        val builderVector = builder.getBuffer()
        if (builderVector == null) {
            this.trieIterator = null
            return
        }
        val expectedSize: Int = PersistentVectorUtils.rootSize(builder.size)
        // The trie cursor cannot go past the root part: with expectedSize 32 and index 35 it
        // starts at 32.
        val newIndex = index.coerceAtMost(expectedSize)
        // Turns the bit shift into a level count by dividing by 5: shift 10 gives 10/5+1 = 3.
        val builderRootShift: Int = builder.getRootShift() / 5 + 1
        val iterator = trieIterator
        if (iterator == null) {
            this.trieIterator =
                PersistentListIterator(builderVector, newIndex, expectedSize, builderRootShift)
        } else {
            iterator.reset(builderVector, newIndex, expectedSize, builderRootShift)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun next(): T {
        checkForComodification()
        checkHasNext()
        lastIndex = index
        val iterator = trieIterator
        if (iterator == null) {
            val tail = builder.getTail()
            val i = index++
            return tail[i] as T
        }
        return if (iterator.hasNext()) {
            index++
            iterator.next()
        } else {
            // Trie exhausted, so the element is in the tail, at index minus the number of root
            // elements.
            val tail = builder.getTail()
            val i = index++
            tail[i - iterator.getOffset()] as T
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun previous(): T {
        checkForComodification()
        checkHasPrevious()
        lastIndex = index - 1
        val iterator = trieIterator
        if (iterator == null) {
            val tail = builder.getTail()
            index--
            return tail[index] as T
        }
        // Positions beyond the trie offset are in the tail, so previous reads there before it
        // falls back to the trie.
        return if (index > iterator.getOffset()) {
            val tail = builder.getTail()
            index--
            tail[index - iterator.getOffset()] as T
        } else {
            index--
            iterator.previous()
        }
    }

    override fun remove() {
        checkForComodification()
        checkLastIndex()
        builder.removeAt(lastIndex)
        // After next the removed element sits before the cursor, so the cursor steps back; after
        // previous, index already equals lastIndex.
        if (lastIndex < index) {
            index = lastIndex
        }
        resetIterator()
    }

    override fun set(element: T) {
        checkForComodification()
        checkLastIndex()
        builder[lastIndex] = element
        // set leaves the structure unchanged, so lastIndex stays valid for another set or remove.
        modCount = builder.modCount
        updateTrieIterator()
    }
}
