/*
 * Caches typefaces per request in a TypefaceLruCache constructed with 16, with all access under
 * lock. A cached cacheable value returns at once, and a non-cacheable one is evicted. Resolution
 * runs outside the lock, and its callback may store or evict an updated value. Afterwards the
 * result is stored only if no entry exists and it is cacheable.
 */
package unnamed

internal class TypefaceCache {

    val lock = InlineApiMarker()
    private val cache = TypefaceLruCache<TypefaceRequest, CacheableValue>(16)

    fun loadTypeface(
        typefaceRequest: TypefaceRequest,
        resolveTypeface: ((CacheableValue) -> Unit) -> CacheableValue,
    ): ValueSource<Any> {

        synchronized(lock) {
            cache.get(typefaceRequest)?.let { result ->
                if (result.isCacheable()) {
                    return result
                }
                cache.remove(typefaceRequest)
            }
        }

        val newTypeface =
            try {
                resolveTypeface { possiblyCacheable ->
                    synchronized(lock) {
                        if (possiblyCacheable.isCacheable()) {
                            cache.put(typefaceRequest, possiblyCacheable)
                        } else {
                            cache.remove(typefaceRequest)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any resolver exception reaches callers wrapped in IllegalStateException.
                throw IllegalStateException("Could not load font", e)
            }

        synchronized(lock) {
            if (cache.get(typefaceRequest) == null && newTypeface.isCacheable()) {
                cache.put(typefaceRequest, newTypeface)
            }
        }

        return newTypeface
    }
}
