package unnamed

/**
 * 图片缓存
 */
interface ImageCache {


    /**
     * Returns null when nothing is cached for the key.
     */
    operator fun get(key: ImageMemoryCache.CacheKey): ImageMemoryCache.CacheValue?

    fun put(key: ImageMemoryCache.CacheKey, image: CachedImage, extras: Map<String, Any>, size: Long)

    fun clear()

    fun contains(key: ImageMemoryCache.CacheKey): Boolean
}
