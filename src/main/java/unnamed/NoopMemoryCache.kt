/*
 * Image cache that keeps nothing: every lookup misses, and put and clear have no effect.
 */
package unnamed

class NoopMemoryCache : ImageCache {
    override fun get(key: Cache2.CacheKey): Cache2.CacheValue? = null
    override fun put(key: Cache2.CacheKey, image: CachedImage, extras: Map<String, Any>, size: Long) {}
    override fun clear() {}
    override fun contains(key: Cache2.CacheKey): Boolean = false
}
