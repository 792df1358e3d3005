package unnamed

/**
 * A [ResultCallback2] whose request may first answer with the copy it keeps in its cache; the
 * answer from the server follows through onSuccess or onError. Callers that show no cached copy
 * leave onCache as it is. The cached copy is handed over as onCache or onCacheLoaded: both reach
 * onCache.
 */
interface ListCallback<in T> : ResultCallback2<T> {
    fun onCache(result: T?) {}

    fun onCacheLoaded(result: T?) {
        onCache(result)
    }
}
