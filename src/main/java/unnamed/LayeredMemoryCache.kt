/*
 * Puts a strong and a weak image cache behind one lock. Lookups try the strong cache first and
 * then the weak one, while put, trimming and size apply only to the strong cache.
 */
package unnamed

internal class LayeredMemoryCache(
    private val strongCache: ImageCache2,
    private val weakCache: ImageCache,
) : Cache2 {

    private val lock = Any()

    /**
     * A hit whose bitmap is no longer valid is removed from both caches and returned as a miss.
     */
    override fun get(key: Cache2.CacheKey): Cache2.CacheValue? = synchronized(lock) {
        (strongCache[key] ?: weakCache[key])?.takeIf { value ->
            if (!value.bitmap.isValid) {
                remove(key)
            }
            value.bitmap.isValid
        }
    }

    fun remove(key: Cache2.CacheKey): Boolean = synchronized(lock) {
        // Both caches are always cleared, so neither call may be skipped
        val removedStrong = strongCache.remove(key)
        val removedWeak = weakCache.remove(key)
        removedStrong || removedWeak
    }

    override fun trimToSize(size: Long) = synchronized(lock) {
        strongCache.trimToSize(size)
    }

    override fun clear() = synchronized(lock) {
        strongCache.clear()
        weakCache.clear()
    }

    override fun put(key: Cache2.CacheKey, value: Cache2.CacheValue) = synchronized(lock) {
        val size = value.bitmap.size
        // A negative size makes check throw IllegalStateException before anything is stored.
        check(size >= 0) { "Image size must be non-negative: $size" }

        strongCache.put(key, value.bitmap, value.extras, size)
    }

    override fun getSize(): Long = synchronized(lock) {
        strongCache.size
    }
}
