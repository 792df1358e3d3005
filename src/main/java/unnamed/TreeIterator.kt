/*
 * Walks a tree depth-first in pre-order, returning each item before its children, by keeping a
 * stack of paused sibling iterators.
 */
package unnamed

private class TreeIterator<T>(
    rootIterator: Iterator<T>,
    private val getChildIterator: (T) -> Iterator<T>?
): Iterator<T> {

    private val stack: MutableList<Iterator<T>> = mutableListOf()
    private var current: Iterator<T> = rootIterator
        private set

    /**
     * For a root [A, B] where A has the child C, the order is A, C, B.
     */
    private fun descend(item: T) {
        val childIterator = getChildIterator(item)
        if (childIterator != null && childIterator.hasNext()) {
            stack.add(current)
            current = childIterator
        } else {
            while (!current.hasNext() && stack.isNotEmpty()) {
                current = stack.last()
                stack.removeAt(stack.lastIndex)
            }
        }
    }

    override fun hasNext(): Boolean = current.hasNext()

    override fun next(): T = current.next().also(::descend)
}
