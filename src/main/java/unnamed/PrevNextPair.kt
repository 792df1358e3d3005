/*
 * Holds an optional previous and next value, with NO_VALUE marking absence so that null stays a
 * real value; the with-methods build a changed pair.
 */
package unnamed

class PrevNextPair(private val previous: Any?, private val next: Any?) {

    constructor() :this(NO_VALUE, NO_VALUE)

    constructor(previous: Any?) :this(previous, NO_VALUE)

    fun hasNext() = next !== NO_VALUE

    fun hasPrevious() = previous !== NO_VALUE

    fun getNext() =next

    fun getPrevious() = previous

    fun withNext(newNext: Any?) = PrevNextPair(previous, newNext)

    fun withPrevious(newPrevious: Any?) = PrevNextPair(newPrevious, next)
}
