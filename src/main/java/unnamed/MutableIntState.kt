/*
 * Int state built on weh. Reading value and calling addValue both go through M and d while holding
 * a lock on this object.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow

class MutableIntState(initialValue: Int) : weh<Int>(
    1,
    Int.MAX_VALUE,
    BufferOverflow.DROP_OLDEST
), y3i<Int> {

    init {
        d(initialValue)
    }

    override val value: Int get() = synchronized(this) { M() }

    fun addValue(delta: Int): Boolean = synchronized(this) { d(M() + delta) }
}
