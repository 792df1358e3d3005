/*
 * Merges concurrent category requests into one load. Callers wait in a shared list while a single
 * ModelRepository load runs, and all are answered together when it finishes. When ModelRepository
 * already holds categories with the matching cached id, the callback is answered at once without
 * loading. reset drops waiting callers, clears the repository's disposables and allows a new load.
 */
package unnamed

import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean

object ModelCategoryCache {
    private val callbacks = mutableListOf<NoopCallback<ModelCategoryAndFilterListBean?>>()
    private var loading = false
    private var request: ModelRepository? = null

    fun reset() {
        callbacks.clear()
        request?.clearDisposables()
        loading = false
    }

    fun requestCategories(callback: NoopCallback<ModelCategoryAndFilterListBean?>?) {
        // Cached categories are served only if the list is non-empty and cachedId equals the
        // string form of the client's Gson instance.
        if (ModelRepository.categoryList.isNotEmpty() && ModelRepository.cachedId == ExtendedRetrofitClient.getInstance().gson.toString()) {
            callback?.onSuccess(
                ModelCategoryAndFilterListBean(categoryList = ModelRepository.categoryList)
            )
        } else {
            // A null callback still starts a load. A callback already waiting is not added twice,
            // so it is told only once.
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback)
            }
            // The flag keeps later callers from starting a second load while one is in flight.
            if (!loading) {
                loading = true
                // Created lazily and reused across loads.
                if (request == null) {
                    request = ModelRepository()
                }
                request?.loadCategoryList(CategoryLoadCallback())
            }
        }
    }

    class CategoryLoadCallback : ResultCallback2<ModelCategoryAndFilterListBean?> {
        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            loading = false
            // Callbacks are removed once notified, so each is told only about the load it joined.
            val pending = callbacks.toList()
            callbacks.clear()
            pending.forEach {
                it.onError(code, msg, throwable)
            }
        }

        override fun onSuccess(bean: ModelCategoryAndFilterListBean?) {
            // The flag is cleared and the list snapshotted before notifying, so a callback that
            // requests again from inside onSuccess joins a fresh list, not the one being iterated.
            loading = false
            val pending = callbacks.toList()
            callbacks.clear()
            pending.forEach {
                it.onSuccess(bean)
            }
        }
    }
}
