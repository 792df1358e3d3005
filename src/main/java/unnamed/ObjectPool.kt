/*
 * A fixed-capacity LIFO pool. instance pops the most recently released object, or returns null
 * when the pool is empty. release pushes an object back and returns false when the pool is full.
 */
package unnamed

open class ObjectPool<T : Any>(maxPoolSize: Int) : InstanceMatcher<T> {

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
    }

    private val elements = arrayOfNulls<Any?>(maxPoolSize)

    private var size = 0

    override val instance: T?
        get() {
            if (size > 0) {
                val lastIndex = size - 1
                val element = elements[lastIndex] as T
                elements[lastIndex] = null
                size--
                return element
            }
            return null
        }

    override fun release(instance: T): Boolean {
        // isInPool scans the whole array by identity, so each release costs time proportional to
        // the capacity, and releasing the same object twice throws IllegalStateException.
        check(!isInPool(instance)) { "Already in the pool!" }
        if (size < elements.size) {
            elements[size++] = instance
            return true
        } else {
            return false
        }
    }

    fun isInPool(instance: T) = elements.any { it === instance }

}
