/*
 * Iterates over a single stored element. next and previous check bounds through the base class,
 * move the index by one and return that same element.
 */
package unnamed

internal class ElementListIterator<E>
    (
    private val element: E,
    index: Int
) : AbstractListIterator<E>(
    index,
    1
) {
    override operator fun next(): E {
        checkHasNext()
        setIndex(index + 1)
        return element
    }

    override fun previous(): E {
        checkHasPrevious()
        setIndex(index - 1)
        return element
    }
}
