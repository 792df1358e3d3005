/*
 * Pools char arrays last-in first-out under the instance lock; recycle keeps an array only while
 * the pooled char total stays under the configured limit.
 */
package unnamed

open class CharArrayPool {
    private val pool = ArrayDeque<CharArray>()
    private var totalSize: Int = 0

    fun obtain(length: Int): CharArray {
        val cs = synchronized(this) {
            val candidate = pool.removeLastOrNull()
            candidate?.let { totalSize -= it.size }
            candidate
        }
        // A reused array can differ from the requested length.
        return cs ?: CharArray(length)
    }

    fun recycle(array: CharArray) {
        synchronized(this) {
            if (totalSize + array.size < JsonPoolSizeHolder.maxPoolSize()) {
                totalSize += array.size
                pool.addLast(array)
            }
        }
    }
}
