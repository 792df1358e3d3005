/*
 * Hands out subscriber slots from a growable array and takes them back. allocateSlot and freeSlot
 * change the array, subscriberCount and nextIndex under this object's monitor. The a0 update on
 * the counter object, and on free the resuming of continuations returned by the slot's b, run only
 * after that lock is released.
 */
package unnamed

abstract class AbstractSharedFlow<S : j2<*>> {

    var slots: Array<S?>? = null
    var subscriberCount = 0
    @JvmField
    var nextIndex = 0

    @JvmField
    var _subscriptionCount: dbi? = null

    /**
     * Built on first read from the current subscriberCount; after that it changes only through the
     * a0 calls in allocateSlot and freeSlot.
     */
    val subscriptionCount: y3i<Int>
        get() = synchronized(this) {
            _subscriptionCount ?: dbi(subscriberCount).also {
                _subscriptionCount = it
            }
        }

    abstract fun createSlot(): S

    abstract fun createSlotArray(size: Int): Array<S?>

    @Suppress("UNCHECKED_CAST")
    fun allocateSlot(): S {
        var subscriptionCount: dbi?
        val slot = synchronized(this) {
            // The array starts at 2 entries and doubles once subscriberCount reaches its size: 2
            // subscribers in 2 entries becomes 4 entries, and the new entries stay null until the
            // loop below calls createSlot.
            val slotsLocal = slots.let {
                if (it == null) {
                    val array = createSlotArray(2)
                    slots = array
                    array
                } else if (subscriberCount >= it.size) {
                    val newArray = it.copyOf(it.size * 2)
                    slots = newArray
                    newArray
                } else {
                    it
                }
            }

            var index = nextIndex
            var slot: S
            // Walks the slots round-robin until one accepts this flow, creating missing slots on the way.
            do {
                slot = slotsLocal[index] ?: createSlot().also { slotsLocal[index] = it }
                index++
                if (index >= slotsLocal.size) index = 0
            } while (!(slot as j2<Any>).a(this))

            // Captured under the lock so that the a0(1) after the block goes to the counter object
            // that existed when the count changed.
            subscriptionCount = _subscriptionCount
            // The next search starts just past the slot taken, wrapping to 0 at the end of the
            // array.
            nextIndex = index
            subscriberCount++

            slot
        }

        subscriptionCount?.a0(1)
        return slot
    }

    @Suppress("UNCHECKED_CAST")
    fun freeSlot(slot: S) {
        val subscriptionCount: dbi?
        @Suppress("SynchronizeOnThis")
        val toResume = synchronized(this) {
            subscriptionCount = _subscriptionCount
            subscriberCount--

            if (subscriberCount == 0) nextIndex = 0

            (slot as j2<Any>).b(this)
        }

        // Resumption runs outside the lock, so resumed code never executes while this monitor is
        // held.
        toResume.forEach { it?.resumeWith(Result.success(Unit)) }

        subscriptionCount?.a0(-1)
    }
}
