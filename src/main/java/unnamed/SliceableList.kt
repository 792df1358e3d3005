/*
 * List whose subList returns a range-checked view that reads through to the source instead of
 * copying elements. A view's size is fixed when it is created. Slicing a view offsets straight
 * into the original source, so nested slices never chain.
 */
package unnamed

import kotlin.collections.AbstractList

interface SliceableList<out E> : List<E>, SliceableCollection<E> {

    override fun subList(fromIndex: Int, toIndex: Int): SliceableList<E> {
        return SubList(this, fromIndex, toIndex)
    }

    /**
     * A view of a sub-range within a underlying [SliceableList].
     */
    private class SubList<E>(
        private val source: SliceableList<E>,
        private val offset: Int,
        private val end: Int,
    ) : AbstractList<E>(), SliceableList<E> {
        init {
            checkRangeIndexes(offset, end, source.size)
        }
        override val size: Int = end - offset

        override fun get(index: Int): E {
            checkElementIndex(index, size)
            return source[offset + index]
        }

        // Slices the underlying source directly instead of nesting sub-lists
        override fun subList(fromIndex: Int, toIndex: Int): SliceableList<E> {
            checkRangeIndexes(fromIndex, toIndex, size)
            // Offsets add up, e.g. a view starting at 2 sliced with subList(1, 3) becomes source
            // range 3 to 5.
            return SubList(source, offset + fromIndex, offset + toIndex)
        }
    }

}
