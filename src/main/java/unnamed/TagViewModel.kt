/*
 * Runs tag requests in a scope the caller passes and posts each outcome into a private
 * MutableLiveData, exposed read-only. searchResult and addTagResult hand out the same objects as
 * searchLiveData and addTagLiveData. Searches and hot tags share postList, which turns a response
 * code of 0 into Success and any other code or exception into Error.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.toJsonBody
import com.rentetia.tag.TagBean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Tag search, hot tags and adding a typed tag (checked against the black list) for the add-tag
 * dialogs. Requests run in the dialog's scope, so dismissing the dialog cancels them.
 */
class TagViewModel : ViewModel() {

    private val searchLiveData = MutableLiveData<NetLiveData<List<TagBean>>>()
    private val hotTagsLiveData = MutableLiveData<NetLiveData<List<TagBean>>>()
    private val addTagLiveData = MutableLiveData<NetLiveData<String>>()

    /**
     * A getter, so ExtendedRetrofitClient.create runs on every access rather than once per view
     * model.
     */
    private val api get() = ExtendedRetrofitClient.create(TagApi::class.java)

    fun searchLiveData(): LiveData<NetLiveData<List<TagBean>>> = searchLiveData
    fun hotTagsLiveData(): LiveData<NetLiveData<List<TagBean>>> = hotTagsLiveData
    fun addTagLiveData(): LiveData<NetLiveData<String>> = addTagLiveData
    fun searchResult(): LiveData<NetLiveData<List<TagBean>>> = searchLiveData
    fun addTagResult(): LiveData<NetLiveData<String>> = addTagLiveData

    fun searchTags(scope: CoroutineScope, keyword: String): Job = scope.launch {
        // Always the first page, with a page size of 20; nothing here asks for later pages.
        postList(searchLiveData) { api.searchTags(hashMapOf<String, Any?>("keyword" to keyword, "page" to 1, "pageSize" to 20).toJsonBody()) }
    }

    fun loadHotTags(scope: CoroutineScope): Job = scope.launch {
        postList(hotTagsLiveData) { api.getHotTags(hashMapOf<String, Any?>().toJsonBody()) }
    }

    /** A name the black list rejects comes back as an Error with the server's code (514). */
    fun addTag(scope: CoroutineScope, name: String): Job = scope.launch {
        try {
            val response = api.checkBlack(hashMapOf<String, Any?>("name" to name).toJsonBody())
            // On code 0 the posted value is the typed name itself, not data from the server.
            addTagLiveData.postValue(if (response.code == 0) NetLiveData.Success(name) else NetLiveData.Error(null, response.code, response.msg))
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled scope ends the coroutine instead of posting
            // an Error.
            if (e is CancellationException) throw e
            addTagLiveData.postValue(NetLiveData.Error(e, 0, e.message))
        }
    }

    private suspend fun postList(
        target: MutableLiveData<NetLiveData<List<TagBean>>>,
        request: suspend () -> SimpleResponseBean<CommonListBean<TagBean>>
    ) {
        try {
            val response = request()
            // A missing result or list becomes an empty Success, so observers need not test for
            // null.
            target.postValue(if (response.code == 0) NetLiveData.Success(response.result?.list ?: emptyList()) else NetLiveData.Error(null, response.code, response.msg))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Thrown exceptions are posted with code 0 and the exception attached.
            target.postValue(NetLiveData.Error(e, 0, e.message))
        }
    }
}
