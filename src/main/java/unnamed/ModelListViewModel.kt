/*
 * Keeps one mixed list of folder and model entries for display, loads it page by page from
 * ModelRepository, and republishes it through LiveData after every change. Paging takes one of two
 * routes: a filtered one that sends keyword and sort, and an unfiltered one. hasActiveFilter picks
 * between them from the state that applyFilter and updateKeyword store. Like changes are shown
 * optimistically and rolled back on error. Folder operation results and EventBus ModelAttrEvents
 * edit the same list in place, and the bus registration made in init lasts until onCleared.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterSortType
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.collection.CollectListType
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.LiveData

class ModelListViewModel : ObservableViewModel() {

    private val repository = ModelRepository()

    private val items = MutableLiveData2<ArrayList<MultiItemEntity>>()

    val itemsData: LiveData<ArrayList<MultiItemEntity>> = items

    private val listState = MutableLiveData2<NetListLiveData>()

    val listStateData: LiveData<NetListLiveData> = listState

    private val likeEvent = MutableLiveData2<LikeEvent>()

    val likeEventData: LiveData<LikeEvent> = likeEvent

    private val likeLoading = MutableLiveData2<NetLiveData<Boolean>>()

    val likeLoadingData: LiveData<NetLiveData<Boolean>> = likeLoading

    private val position = MutableLiveData2<Int>()

    val positionData: LiveData<Int> = position

    private val ownerVisible = MutableLiveData2<Boolean>()

    val ownerVisibleData: LiveData<Boolean> = ownerVisible

    private val loaded = MutableLiveData2<Boolean>()

    /** Set once the host's list has loaded; the host then checks its stay task. */
    fun checkTaskEvent(): LiveData<Boolean> = loaded

    fun setLoaded(value: Boolean) {
        loaded.value = value
    }

    /**
     * Last page that loaded successfully; it changes only on success, so after a failure
     * loadNextPage asks for the same next page again.
     */
    private var page: Int = 1

    var keyword: String = ""
        private set

    var sort: CategoryInfoBean? = null
        private set

    private var collectType: Int = CollectListType.MINE.v

    var authorInfo: SimpleUserInfo? = null
        private set

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Results with a null bean are ignored. For CreateResult, a list of [header, folderA, model]
     * gives index 1, so the new folder goes before folderA and after the leading non-folder
     * entries. If the list has no folder or model, the index stays 0 and the folder goes to the
     * head.
     */
    fun handleIntent(intent: FolderOperation) {
        when (intent) {
            is FolderOperation.CreateResult -> {
                val bean = intent.bean ?: return
                val folderList = items.value ?: arrayListOf()
                // Insert before the first folder or model; at the head if there is none
                var index = 0
                for ((i, item) in folderList.withIndex()) {
                    if (item is ModelFolderBean || item is GroupModelSimpleBean<*>) {
                        index = i
                        break
                    }
                }
                folderList.add(index, bean)
                items.value = folderList
            }

            is FolderOperation.DeleteResult -> {
                val bean = intent.bean ?: return
                removeItem(bean)
            }

            is FolderOperation.EditResult -> {
                val bean = intent.bean ?: return
                updateFolder(bean)
            }

            is FolderOperation.MoveOutResult -> {
                val bean = intent.bean ?: return
                updateItem(bean)
            }

            else -> {}
        }
    }

    /**
     * Decides between loadPage, which sends keyword and sort, and refreshPage, which sends
     * neither.
     */
    fun hasActiveFilter(): Boolean {
        if (keyword.isNotBlank()) return true
        return hasFilters()
    }

    /**
     * Expands sort into request parameters and reports whether any of them differs from its
     * default. isPay must equal ALL, avgScore must be null or 0, and filterType must be TIME; any
     * other key counts as active. A null sort or an empty map gives false.
     */
    private fun hasFilters(): Boolean {
        sort?.run {
            val sortParam = HashMap<String, Any?>()
            FilterConverter.buildFilterParams(this, sortParam, Gson())
            for ((key, value) in sortParam) {
                when (key) {
                    "isPay" -> if (value != FilterPriceType.ALL.v) return true
                    "avgScore" -> if (value != null && value != 0) return true
                    "filterType" -> if (value != FilterSortType.TIME.v) return true
                    else -> return true
                }
            }
        }
        return false
    }

    /**
     * Only stores state and loads nothing, so the caller must call reload afterwards. authorInfo
     * is assigned before ownerVisible is computed because isOwnerLoggedIn reads it. A null keyword
     * becomes an empty string.
     */
    fun applyFilter(
        type: Int,
        authorInfo: SimpleUserInfo?,
        sort: CategoryInfoBean,
        keyword: String?
    ) {
        this.keyword = keyword ?: ""
        this.collectType = type
        this.authorInfo = authorInfo
        this.ownerVisible.value = isOwnerLoggedIn()
        this.sort = sort
    }

    /**
     * True only when a user is logged in and the author's userId matches the current profile's
     * userId.
     */
    fun isOwnerLoggedIn(): Boolean {
        return LoginManager.instance.isLoggedIn()
                && authorInfo?.userId == LoginConstant.userInfo?.profileUserInfo?.base?.userId
    }

    /**
     * An out-of-range index or a non-model entry does nothing. The like state and count flip
     * before the request, so the repository receives the new target state in item.isLike. On
     * success, ModelListAttrEvent carries that state to other screens. On error, a second toggle
     * restores the original values and LikeError reports the index.
     */
    fun likeAt(index: Int) {
        val list = items.value ?: arrayListOf()
        if (list.isEmpty() || index <= -1 || index >= list.size) return
        val item = list[index]
        if (item is GroupModelSimpleBean<*>) {
            toggleLike(item)
            likeEvent.value = LikeEvent.LikePending(index, item)
            repository.updateModelLike(
                item.id,
                item.isLike,
                object : ResultCallback2<Int> {
                    override fun onSuccess(t: Int?) {
                        likeEvent.value = LikeEvent.LikeIdle
                        EventBus.getDefault().post(ModelListAttrEvent(item.id, item.isLike))
                    }

                    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                        toggleLike(item)
                        likeEvent.value = LikeEvent.LikeError(index, item, code, msg)
                    }

                })
        }
    }

    /**
     * originalSize is read before any clear, so Success always reports the size before the update.
     * Appending 10 items to 20 gives Success(20, 10, false, hasMore). A refresh that returns 10
     * items where there were 20 gives Success(20, 10, true, hasMore). A null result adds nothing
     * and reports 0.
     */
    fun updateList(
        refresh: Boolean,
        hasMore: Boolean,
        resultList: ArrayList<out MultiItemEntity>?
    ) {
        val listValue = items.value ?: arrayListOf()
        val originalSize = listValue.size
        val appendedCount = resultList?.size ?: 0
        if (refresh) listValue.clear()
        resultList?.let { listValue.addAll(it) }
        items.value = listValue
        listState.value = NetListLiveData.Success(originalSize, appendedCount, refresh, hasMore)
    }

    /**
     * The request runs on IO and the result is applied on Main, where LiveData may be set. Page 1
     * counts as a refresh. hasMore is true whenever the returned page is non-empty, so paging
     * stops only after a request comes back empty.
     */
    fun loadPage(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val authorId = authorInfo?.userId
            val result = repository.getModelList(
                page, keyword = keyword, sort = sort,
                isPublic = false, userId = authorId
            )
            val listResp = result.result
            val refresh = page == 1
            withContext(Dispatchers.Main) {
                if (result.code == 0 && listResp != null) {
                    this@ModelListViewModel.page = page
                    val hasMore = (listResp.list?.size ?: 0) > 0
                    updateList(refresh, hasMore, listResp.list)
                } else {
                    listState.value = NetListLiveData.Error(result.code, result.msg ?: "", refresh)
                }
            }
        }
    }

    /**
     * Same flow as loadPage but without keyword and sort, and the caller chooses whether the list
     * is replaced.
     */
    fun refreshPage(page: Int, refresh: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val authorId = authorInfo?.userId
            val result = repository.getModelList(
                page,
                isPublic = false, userId = authorId
            )
            val listResp = result.result
            withContext(Dispatchers.Main) {
                if (result.code == 0 && listResp != null) {
                    this@ModelListViewModel.page = page
                    val hasMore = (listResp.list?.size ?: 0) > 0
                    updateList(refresh, hasMore, listResp.list)
                } else {
                    listState.value = NetListLiveData.Error(result.code, result.msg ?: "", refresh)
                }
            }
        }
    }

    fun loadNextPage() {
        // Requests the page after the last successful one through the route that matches the
        // current filter state.
        if (hasActiveFilter()) loadPage(page + 1) else refreshPage(page + 1, false)
    }

    /**
     * While a filter is active the model is updated in place. Otherwise the folder entry is
     * updated and the model is removed from this list.
     */
    fun onItemEdited(mode: GroupModelSimpleBean<SimpleUserInfo>, folder: ModelFolderBean) {
        if (hasActiveFilter()) {
            updateItem(mode)
        } else {
            updateFolder(folder)
            removeItem(mode)
        }
    }

    fun reload() {
        if (hasActiveFilter()) loadPage(1) else refreshPage(1, true)
    }

    fun refreshOwnerVisible() {
        ownerVisible.value = isOwnerLoggedIn()
    }

    /**
     * Removes only the first entry for which == holds and writes the list back only when something
     * was removed.
     */
    fun removeItem(bean: MultiItemEntity) {
        val items = items.value ?: arrayListOf()
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next == bean) {
                iterator.remove()
                this.items.value = items
                break
            }
        }
    }

    /**
     * Reports whether the keyword changed so the caller can decide whether to reload; nothing is
     * loaded here.
     */
    fun updateKeyword(keyword: String): Boolean {
        val keywordChanged = this.keyword != keyword
        this.keyword = keyword
        return keywordChanged
    }

    /**
     * Changes the count by one in the direction of the new state, so calling this twice restores
     * both fields.
     */
    private fun toggleLike(model: GroupModelSimpleBean<*>) {
        model.isLike = !model.isLike
        model.likeNum = if (model.isLike) {
            model.likeNum + 1
        } else {
            model.likeNum - 1
        }
    }

    /**
     * Merges newBean into the existing folder with the same id and publishes only its index
     * through position, not the whole list. Nothing happens when no folder has that id.
     */
    private fun updateFolder(newBean: ModelFolderBean) {
        val list = items.value ?: arrayListOf()
        val position = list.indexOfFirst {
            it is ModelFolderBean && it.id == newBean.id
        }
        if (position != -1) {
            (list.getOrNull(position) as? ModelFolderBean)?.update(newBean)
            this.position.value = position
        }
    }

    private fun updateItem(bean: MultiItemEntity) {
        if (bean is ModelFolderBean) {
            updateFolder(bean)
        } else if (bean is GroupModelSimpleBean<*>) {
            replaceItem(bean)
        }
    }

    /**
     * Before swapping in the new bean, the old entry's totalPrice is passed to
     * updateBeanNotifyPrice on it. Observers then get the index through position.
     */
    private fun replaceItem(model: GroupModelSimpleBean<*>) {
        val list = items.value ?: arrayListOf()
        val position = list.indexOf(model)
        if (position != -1) {
            (list.getOrNull(position) as? GroupModelSimpleBean<*>)?.let {
                model.updateBeanNotifyPrice(it.totalPrice)
            }
            list[position] = model
            this.position.value = position
        }
    }

    /**
     * Delivered on the main thread. actionType 2 applies only while the owner is logged in: a
     * negative event removes the model by id and a positive one inserts extraParam at the top.
     * actionType 1 sets the like state on the first model whose id matches. Its count moves by one
     * and never drops below zero on an unlike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        if (event.actionType == 2 && isOwnerLoggedIn()) {
            if (!event.isPositive) {
                removeItem(GroupModelSimpleBean<SimpleUserInfo>(event.modelId))
            } else {
                val model = event.extraParam
                if (model is GroupModelSimpleBean<*>) {
                    val list = this.items.value ?: arrayListOf()
                    list.add(0, model)
                    this.items.value = list
                }
            }
        }
        // Like state of a model changed
        if (event.actionType != 1) return
        val list = this.items.value ?: arrayListOf()
        for (i in list) {
            if (i is GroupModelSimpleBean<*>) {
                if (i.id == event.modelId) {
                    i.isLike = event.isPositive
                    if (event.isPositive) {
                        i.likeNum = i.likeNum + 1
                    } else {
                        i.likeNum = i.likeNum - 1
                        if (i.likeNum < 0) i.likeNum = 0
                    }
                    this.items.value = list
                    return
                }
            }
        }
    }

    /**
     * Does nothing unless the model is in the list. Loading is set, the request runs on IO, and
     * the entry is removed only after a success code.
     */
    fun unlikeItem(model: GroupModelSimpleBean<*>) {
        val list = items.value ?: arrayListOf()
        if (!list.contains(model)) return
        likeLoading.value = NetLiveData.Loading
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { repository.updateModelAction(model.id, false) }
            if (result.code == 0) {
                likeLoading.value = NetLiveData.Success(true)
                removeItem(model)
            } else {
                likeLoading.value = NetLiveData.Error(null, result.code, result.msg)
            }
        }
    }

    init {
        // The isRegistered check keeps a second register call from being made. The registration is
        // needed for onMessageEvent to receive events and is undone in onCleared.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
}
