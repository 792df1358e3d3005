/*
 * Loads the small-tools list once and then serves it from an in-memory cache. The Mutex is held
 * for the whole request, so concurrent callers wait and then get the filled cache instead of
 * starting a second request. Callers receive the shared cache list itself. A request starts only
 * when the cache is empty, so an error resumes with an empty list and an empty success result
 * leaves the next call to request again. Cancelling the caller cancels httpClient.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import unnamed.ResultCallback2 as ResultCallback

object SmallToolsRepository {

    private val cache = ArrayList<SmallToolsBean>()
    private val httpClient = WidgetMaterialRepository()
    private val mutex = Mutex()

    suspend fun loadSmallTools(): ArrayList<SmallToolsBean> {
        return mutex.withLock {
            if (cache.isNotEmpty()) {
                return cache
            }
            return suspendCancellableCoroutine { con ->
                con.invokeOnCancellation { httpClient.cancel() }
                httpClient.loadSmallTools(callback = LoadSmallToolsCallback(con))
            }
        }
    }

    private class LoadSmallToolsCallback(private val continuation: CancellableContinuation<ArrayList<SmallToolsBean>>) :
        ResultCallback<CommonListBean<SmallToolsBean>> {

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            continuation.resume(cache)
        }

        override fun onSuccess(t: CommonListBean<SmallToolsBean>?) {
            cache.clear()
            val list = t?.list ?: ArrayList()
            cache.addAll(list)
            continuation.resume(cache)
        }
    }
}
