/*
 * Declares an image cache keyed by MemoryCache.Key, with lookup, insert with extras and size,
 * clear and a membership test.
 */
package unnamed

import coil3.Image
import coil3.memory.MemoryCache

/**
 * 图片缓存
 */
interface ImageCache {


    operator fun get(key: MemoryCache.Key): MemoryCache.Value?

    fun put(key: MemoryCache.Key, image: Image, extras: Map<String, Any>, size: Long)

    fun clear()

    fun contains(key: MemoryCache.Key): Boolean
}
