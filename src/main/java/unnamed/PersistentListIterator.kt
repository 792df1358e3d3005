/*
 * Iterates a trie of 32-slot arrays by keeping path: the nodes from the root at path[0] down to
 * the leaf at path[height - 1] that holds the current index. When the cursor sits at size, the
 * path stays on the last element's leaf and startedAtEnd records that. Each step refills only the
 * levels whose index segment rolled over, as found by climbUp. reset reuses the path array for
 * another trie.
 */
package unnamed

import java.util.NoSuchElementException

class PersistentListIterator<E>(
    root: Array<Any?>?,
    index: Int,
    size: Int,
    var height: Int
) : AbstractListIterator<E>(index, size) {
    var path: Array<Any?> = arrayOfNulls(height)
    var startedAtEnd: Boolean = index == size

    init {
        path[0] = root
        // At the end position, index - 1 is used, since slot size has no leaf.
        fillPath(index - if (startedAtEnd) 1 else 0, 1)
    }

    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        val result = currentElement()
        index++
        if (index == size) {
            startedAtEnd = true
        } else {
            // A forward rollover shows as a segment of 0. For example, with height 2, going from
            // 31 to 32 makes climbUp stop at level 5 and call fillPath(32, 1), which reloads only
            // path[1].
            climbUp(0)
        }
        return result
    }

    override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()
        index--

        if (startedAtEnd) {
            startedAtEnd = false
            return currentElement()
        }

        // A backward rollover shows as a segment of 31. For example, going from 32 to 31 with
        // height 2 refills only path[1].
        climbUp(31)
        return currentElement()
    }

    fun currentElement(): E {
        val pathIndex = index and 0x1f
        return (path[height - 1] as Array<Any?>)[pathIndex] as E
    }

    fun fillPath(index: Int, startLevel: Int) {
        var shift = (height - startLevel) * 5
        var level = startLevel
        while (level < height) {
            path[level] = (path[level - 1] as Array<Any?>)[indexSegment(index, shift)]
            shift -= 5
            level++
        }
    }

    // Skips the low index segments equal to indexPredicate, then refills the path below them.
    fun climbUp(indexPredicate: Int) {
        var level = 0
        while (indexSegment(index, level) == indexPredicate) {
            level += 5
        }
        if (level > 0) {
            fillPath(index, height - level / 5)
        }
    }

    // Reinitializes this iterator for another trie.
    fun reset(root: Array<Any?>, index: Int, size: Int, height: Int) {
        this.index = index
        this.size = size
        this.height = height
        if (path.size < height) {
            path = arrayOfNulls(height)
        }
        path[0] = root
        startedAtEnd = index == size
        fillPath(index - if (startedAtEnd) 1 else 0, 1)
    }
}
