/*
 * A list iterator over TrackedList. index is the position of the element just passed (cursor minus
 * one), and lastReturned is the slot that set and remove act on, or -1 when there is none. Each
 * mutating call compares list.modCount with the snapshot taken at creation and refreshes it after
 * its own change, so only changes made elsewhere throw.
 */
package unnamed

import java.util.ConcurrentModificationException

internal class MutableListIteratorImpl<T>(
    private val list: TrackedList<T>,
    offset: Int
) : MutableListIterator<T> {
    private var index: Int
    private var lastReturned: Int
    private var expectedModCount: Int

    init {
        this.index = offset - 1
        this.lastReturned = -1
        expectedModCount = list.modCount
    }

    private fun checkForComodification() {
        if (list.modCount != expectedModCount) throw ConcurrentModificationException()
    }

    override fun add(element: T) {
        checkForComodification()
        list.add(index + 1, element)
        lastReturned = -1
        // Moving past the inserted element means next() returns what followed it, not the new
        // element.
        ++index
        expectedModCount = list.modCount
    }

    override operator fun hasNext(): Boolean {
        return this.index < this.list.size - 1
    }

    override fun hasPrevious(): Boolean {
        return this.index >= 0
    }

    override operator fun next(): T {
        checkForComodification()
        val i = index + 1
        lastReturned = i
        ListUtils.checkElementIndex(i, this.list.size)
        val element = this.list[i]
        this.index = i
        return element
    }

    override fun nextIndex(): Int {
        return index + 1
    }

    override fun previous(): T {
        checkForComodification()
        ListUtils.checkElementIndex(this.index, this.list.size)
        lastReturned = this.index
        val element = this.list[lastReturned]
        this.index--
        return element
    }

    override fun previousIndex(): Int {
        return this.index
    }

    override fun remove() {
        checkForComodification()
        list.removeAt(lastReturned)
        // After next(), lastReturned equals index, so index drops and the shifted element comes
        // next. After previous(), lastReturned is index + 1 and index stays.
        if (lastReturned <= index) index--
        lastReturned = -1
        expectedModCount = list.modCount
    }

    override fun set(element: T) {
        checkForComodification()
        val index = this.lastReturned
        if (index < 0) ListUtils.fail()
        this.list[index] = element
        this.expectedModCount = this.list.modCount
    }
}
