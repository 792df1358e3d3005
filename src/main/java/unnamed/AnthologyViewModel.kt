/*
 * Pages a list of anthologies from a lazily created repository and also holds the single anthology
 * shown on a detail page. When the list type is COLLECT, a page comes from a keyword search;
 * otherwise it comes from a query filtered by user id. In loadPage the fetch runs on the IO
 * dispatcher, and its list and result updates switch back to the main thread. Toggling the collect
 * state is shared: list screens call toggleCollect directly, and the detail page's collect goes
 * through it and reports the new state on its own LiveData.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.m.group.model.AnthologyBean
import com.rentetia.m.group.module.anthology.AnthologyListType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData
import android.content.Context
import android.content.Intent
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libuser.common.LoginConstant

class AnthologyViewModel : BaseViewModel3() {

    private val mutableList = MutableLiveData2<ArrayList<AnthologyBean>>()
    val list: LiveData<ArrayList<AnthologyBean>> = mutableList

    private val mutableResult = MutableLiveData2<NetListLiveData>()
    val result: LiveData<NetListLiveData> = mutableResult

    private val mutableEvent = MutableLiveData2<Any>()
    val event: LiveData<Any> = mutableEvent

    private val repositoryLazy = lazy { createRepository() }
    private val repository get() = repositoryLazy.value

    var listType: AnthologyListType = AnthologyListType.LIST

    var filterId: Long? = null

    var keyword: String = ""

    /**
     * The last page that loaded successfully; it changes only on success, so a failed loadMore
     * asks for the same next page again.
     */
    var pageNumber: Int = 1

    override fun loadMore() {
        loadPage(pageNumber + 1)
    }

    override fun refresh() {
        loadPage(1)
    }

    private fun loadPage(pageIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val fetchResult = kotlin.runCatching {
                // Page 1 counts as a refresh, so the items already held are cleared before the new
                // ones are added.
                val isRefresh = pageIndex == 1
                val response = if (listType == AnthologyListType.COLLECT) {
                    repository.searchAnthologies(pageIndex, keyword).awaitOrNull()
                } else {
                    repository.queryAnthologies(pageIndex, userId = filterId).awaitOrNull()
                }
                // A null response (awaitOrNull) or any non-zero code becomes Error, while a
                // missing result list counts as an empty success.
                if (response != null && response.code == 0) {
                    val list = response.result?.list ?: arrayListOf()
                    withContext(Dispatchers.Main) {
                        pageNumber = pageIndex
                        if (isRefresh) mutableList.value?.clear()
                        // When the list LiveData has no value yet, the fetched list becomes its
                        // value; otherwise the items are appended to the existing list in place
                        // without reassigning it, and the Success posted to result follows.
                        mutableList.value?.addAll(list) ?: kotlin.run {
                            mutableList.value = list
                        }
                    }
                    // hasMore is simply whether this page returned anything; for example, page 3
                    // with no items gives Success(3, 0, false, false).
                    NetListLiveData.Success(pageIndex, list.size, isRefresh, list.isNotEmpty())
                } else {
                    NetListLiveData.Error(response?.code ?: 0, response?.msg ?: "", isRefresh)
                }
            }
            withContext(Dispatchers.Main) {
                // Any exception caught by runCatching, including one thrown inside the main-thread
                // block, ends up as Error with code 0 and an empty message.
                mutableResult.value = fetchResult.getOrNull()
                    ?: NetListLiveData.Error(0, "", pageIndex == 1)
            }
        }
    }

    /**
     * Keeps a COLLECT list in step with collect changes made elsewhere: an item is added once,
     * since contains skips duplicates, and removed on uncollect. Setting the value to itself
     * notifies observers after the in-place change.
     */
    fun onCollectEvent(event: AnthologyBean) {
        if (listType == AnthologyListType.COLLECT) {
            if (event.isCollected) {
                if (mutableList.value?.contains(event) == true) return
                mutableList.value?.add(event)
                mutableList.value = mutableList.value
            } else {
                if (mutableList.value?.remove(event) == true) {
                    mutableList.value = mutableList.value
                }
            }
        }
    }

    /**
     * The local flag flips only when the server answers code 0, and finish runs in every outcome.
     * An uncollected item is removed from the list whatever the list type.
     */
    fun toggleCollect(info: AnthologyBean, finish: () -> Unit) {
        viewModelScope.launch {
            kotlin.runCatching {
                // Requests the opposite of the current collect state
                val collectAction = if (info.isCollected) 2 else 1
                val response = repository.updateCollectStatus(info.id, collectAction).awaitOrNull()
                withContext(Dispatchers.Main) {
                    if (response != null && response.code == 0) {
                        info.isCollected = !info.isCollected
                        if (!info.isCollected) {
                            mutableList.value?.remove(info)
                            mutableList.value = mutableList.value
                        }
                    } else {
                        ToastUtil.show(response?.msg ?: R.string.load_data_failed_text)
                    }
                    finish.invoke()
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    ToastUtil.show(R.string.load_data_failed_text)
                    finish.invoke()
                }
            }
        }
    }

    // region detail: one anthology, its sort and its collect state

    /** The anthology shown by the detail page. */
    var anthology: AnthologyBean? = null
        private set

    /**
     * False when the owner's user id is null, so an anthology without an owner never matches a
     * logged-in user.
     */
    val isOwner: Boolean
        get() = anthology?.userInfo?.userId != null &&
                anthology?.userInfo?.userId == LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId

    private val mutableFilterType = MutableLiveData2<CircleFilterTypeBean>()
    val filterTypeLiveData: LiveData<CircleFilterTypeBean> = mutableFilterType

    private val mutableCollect = MutableLiveData2<NetLiveData<Boolean>>()
    val collectLiveData: LiveData<NetLiveData<Boolean>> = mutableCollect

    private val mutableDetail = MutableLiveData2<NetLiveData<AnthologyBean>>()
    val detailLiveData: LiveData<NetLiveData<AnthologyBean>> = mutableDetail

    fun setFilterType(type: CircleFilterTypeBean) {
        mutableFilterType.value = type
    }

    /** Shows the anthology passed as "data" at once, then loads it by its id (or the "id" extra). */
    fun loadFromIntent(intent: Intent) {
        (intent.getSerializableExtra("data") as? AnthologyBean)?.let { anthology = it }
        // Uses the passed bean's id if it is non-empty, then the "id" extra, and finally an empty
        // string.
        val id = anthology?.id?.takeIf { it.isNotEmpty() } ?: intent.getStringExtra("id") ?: ""
        mutableDetail.value = NetLiveData.Loading
        viewModelScope.launch {
            val response = kotlin.runCatching { repository.getAnthology(id).awaitOrNull() }
            val bean = response.getOrNull()
            // The server copy replaces anthology only when the code is 0 and a result is present;
            // otherwise the error carries any exception together with the code and message.
            mutableDetail.value = if (bean != null && bean.code == 0 && bean.result != null) {
                anthology = bean.result
                NetLiveData.Success(bean.result)
            } else {
                NetLiveData.Error(response.exceptionOrNull(), bean?.code, bean?.msg)
            }
        }
    }

    /** Collects or uncollects the anthology; its isCollected follows the server. */
    fun collect() {
        val info = anthology ?: return
        mutableCollect.value = NetLiveData.Loading
        // Reads isCollected after toggleCollect has run, so a success reports the new state, while
        // a failure still posts Success with the unchanged state.
        toggleCollect(info) {
            mutableCollect.value = NetLiveData.Success(info.isCollected)
        }
    }

    /** The share of the anthology: name, description, its collection page and first cover. */
    fun getShareParam(context: Context): ShareParamBean? {
        val info = anthology ?: return null
        return ShareParamBean(
            shareTitle = info.name,
            shareContext = info.desc,
            shareUrl = ApiUrlConfig.instance.getCollectionShareUrl(AppConfig.isDomestic) + info.id,
            shareBitmapUrl = info.cover,
            authorName = info.userInfo?.nickName ?: ""
        )
    }

    // endregion

    private fun createRepository(): AnthologyRepository {
        return AnthologyRepository()
    }
}
