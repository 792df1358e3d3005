/*
 * Fetches the find-model data once per loadFindModel call and publishes it as a load result:
 * Loading first, then Success or Failure.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.toJsonBody
import com.rentetia.sdprinter.module.home.FindModelBean
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The "find a model" page (FindModelActivity): the model leaderboard and the thematic items it
 * shows three of each, fetched from the server.
 */
class FindModelViewModel : ViewModel() {

    private val findModelData = MutableLiveData<LoadResult<FindModelBean>>()

    fun getFindModelData(): LiveData<LoadResult<FindModelBean>> = findModelData

    fun loadFindModel() {
        // Set synchronously, so this call must come from the main thread; the coroutine later
        // replaces it.
        findModelData.value = LoadResult.Loading
        viewModelScope.launch {
            // Any exception from the request is caught and leaves response null, which becomes
            // Failure(-1, null).
            val response = runCatching {
                ExtendedRetrofitClient.create(FindModelApi::class.java).findModel(emptyMap<String, Any?>().toJsonBody())
            }.getOrNull()
            val data = response?.result
            // Success needs both code 0 and a result; code 0 with a null result gives Failure(0,
            // msg).
            findModelData.value = if (response?.code == 0 && data != null) {
                LoadResult.Success(data)
            } else {
                LoadResult.Failure(response?.code ?: -1, response?.msg)
            }
        }
    }

    interface FindModelApi {
        @POST("api/cxy/v3/model/findModel")
        suspend fun findModel(@Body body: RequestBody): SimpleResponseBean<FindModelBean>
    }
}
