package unnamed

import unnamed.ImageMemoryCache.CacheKey
import unnamed.ImageMemoryCache.CacheValue

interface ImageCache2 {
    /**
     * This uses the same units as the size passed to put and the limit given to trimToSize.
     */
    val size: Long

    /**
     * Get the value from the cache for the specified key
     */
    fun get(key: CacheKey): CacheValue?

    /**
     * Store the value in the cache
     */
    fun put(key: CacheKey, image: cm8, extras: Map<String, Any>, size: Long)

    /**
     * Trim the cache so its size is no more than [size]
     */
    fun trimToSize(size: Long)

    /**
     * Clear the cache
     */
    fun clear()

    /**
     * Return true if the cache contains the specified [key].
     */
    operator fun contains(key: CacheKey): Boolean

}
