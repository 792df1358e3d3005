package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.imagemodel.bean.CameraModelInfoBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.toJsonBody
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The photo-modelling tasks of the signed-in user: pages of them, deleting one, and cancelling one
 * that waits in the queue (the page then shows it as cancelled).
 */
class CameraListViewModel : ViewModel() {

    private val listLiveData = MutableLiveData<LoadResult<CommonListBean<CameraModelInfoBean>>>()
    private val deleteLiveData = MutableLiveData<LoadResult<CameraModelInfoBean>>()
    private val statusLiveData = MutableLiveData<LoadResult<CameraModelInfoBean>>()

    val listResult: LiveData<LoadResult<CommonListBean<CameraModelInfoBean>>> get() = listLiveData
    val deleteResult: LiveData<LoadResult<CameraModelInfoBean>> get() = deleteLiveData
    val statusResult: LiveData<LoadResult<CameraModelInfoBean>> get() = statusLiveData

    /** The rows the page shows; the adapter is built on this list. */
    val items = ArrayList<CameraModelInfoBean>()

    /** The page last asked for; 1 is the first. */
    var pageIndex = 1
        private set

    private val pageSize = 20

    private val api get() = ExtendedRetrofitClient.create(CameraModelApi::class.java)

    fun refresh() = loadPage(1)

    fun loadPage(page: Int) {
        pageIndex = page
        listLiveData.value = LoadResult.Loading
        send(listLiveData, { it.result }) {
            api.getTaskList(mapOf<String, Any?>("page" to page, "pageSize" to pageSize).toJsonBody())
        }
    }

    fun deleteItem(item: CameraModelInfoBean) = send(deleteLiveData, { item }) {
        api.deleteTask(mapOf<String, Any?>("id" to item.id).toJsonBody())
    }

    /** Takes a waiting task out of the queue. */
    fun collectItem(item: CameraModelInfoBean) = send(statusLiveData, { item }) {
        api.cancelTask(mapOf<String, Any?>("id" to item.id).toJsonBody())
    }

    /** Makes the call and posts its outcome: [value] of an answer with code 0, else the error. */
    private fun <R, T> send(
        target: MutableLiveData<LoadResult<T>>,
        value: (SimpleResponseBean<R>) -> T?,
        call: suspend () -> SimpleResponseBean<R>
    ) {
        viewModelScope.launch {
            val response = runCatching { call() }
            val body = response.getOrNull()
            target.value = if (body?.code == 0) {
                LoadResult.Success(value(body))
            } else {
                LoadResult.Error(body?.code ?: -1, body?.msg, response.exceptionOrNull())
            }
        }
    }

    interface CameraModelApi {
        @POST("api/cxy/v2/photoModel/list")
        suspend fun getTaskList(@Body body: RequestBody): SimpleResponseBean<CommonListBean<CameraModelInfoBean>>

        @POST("api/cxy/v2/photoModel/delete")
        suspend fun deleteTask(@Body body: RequestBody): SimpleResponseBean<Any>

        @POST("api/cxy/v2/photoModel/cancel")
        suspend fun cancelTask(@Body body: RequestBody): SimpleResponseBean<Any>
    }
}
