/*
 * Gives stack operations over one ArrayList held inline: add pushes, last peeks, removeLast pops,
 * plus indexed reads and array copies.
 */
package unnamed

// Stack-like inline wrapper around an ArrayList
@JvmInline
value class ArrayListWrapper<T>(
    private val backing: ArrayList<T> = ArrayList(),
) {
    val size:    Int get() = backing.size
    val isEmpty: Boolean get() = backing.isEmpty()
    val isNotEmpty: Boolean get() = !isEmpty

    fun clear() = backing.clear()
    fun add(value: T) = backing.add(value)
    /**
     * On an empty stack the index is -1, so last and removeLast throw.
     */
    fun last() = backing[size - 1]
    fun removeLast() = backing.removeAt(size - 1)
    operator fun get(index: Int) = backing[index]
    fun toArray(): Array<Any> {
        @Suppress("unchecked_cast")
        val os = arrayOfNulls<Any?>(size)
        for (i in os.indices) {
            os[i] = backing[i]
        }
        return os as Array<Any>
    }
}
