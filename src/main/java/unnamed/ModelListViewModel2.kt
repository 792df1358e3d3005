/*
 * Keeps one mixed adapter list of section headers, representative works, folders, group models and
 * local drafts, and publishes it with load state, single-item update positions, like failures and
 * error messages through LiveData. With no keyword and no filter it pages by page number
 * (loadPage), and otherwise it pages by server cursor (loadModels). EventBus events, folder
 * intents and like callbacks then patch that list in place. Every change locks this ViewModel,
 * edits the current ArrayList instance and sets it again on mutableItems. The bus registration
 * made in init is released in onCleared.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelFileTaskEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import com.rentetia.modulemodel.model.bean.GroupModelDraftBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation
import com.rentetia.ui.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.LiveData

class ModelListViewModel2 : ViewModel() {
    //临时高级搜索筛选项
    private var category: CategoryInfoBean? = null
    /**
     * -1 means no bound, and hasFilters compares both times against -1L.
     */
    private var startTime: Long = -1
    private var endTime: Long = -1
    /**
     * Empty means no keyword. hasKeyword and hasActiveFilter test isNotBlank, so a keyword of only
     * spaces also counts as none, while clearKeyword tests isNotEmpty.
     */
    private var keyword = ""
    /**
     * The "all works" header. Null means it is not in the list: a page-1 refresh and removeItem
     * clear it, and the insert paths create it through initAllItem.
     */
    private var allItem: CommonAdapterItem? = null
    private val repository: ModelRepository by lazy {
        ModelRepository()
    }

    /**
     * Header of view type 4, reused on every refresh; its selected flag records whether any
     * representative works came back.
     */
    val representativeItem by lazy {
        CommonAdapterItem(R.string.title_representative_work, itemViewType = 4)
    }
    /**
     * Added under the representative header only when no representative works were returned.
     */
    val placeholderItem by lazy {
        CommonAdapterItem(0, itemViewType = 5)
    }

    /**
     * Tells the UI where new rows start, how many arrived, whether it was a refresh and whether
     * more pages exist.
     */
    private val mutableLoadState = MutableLiveData2<NetListLiveData>()
    val loadState: LiveData<NetListLiveData> = mutableLoadState

    private val mutableItems = MutableLiveData2<ArrayList<MultiItemEntity>>()
    val items: LiveData<ArrayList<MultiItemEntity>> = mutableItems

    /**
     * Index of one row changed in place, so the adapter can refresh only that position.
     */
    private val mutableUpdatePosition = MutableLiveData2<Int>()
    val updatePosition: LiveData<Int> = mutableUpdatePosition

    private val mutableErrorMessage = MutableLiveData2<Any>()
    val errorMessage: LiveData<Any> = mutableErrorMessage

    /**
     * The model and adapter position of a like request that failed, so the UI can restore that
     * row.
     */
    private val mutableLikeState = MutableLiveData2<Pair<GroupModelSimpleBean<SimpleUserInfo>, Int>>()
    val likeState: LiveData<Pair<GroupModelSimpleBean<SimpleUserInfo>, Int>> = mutableLikeState

    /**
     * Last page number loaded without error; loadNextPage asks for the one after it.
     */
    private var pageIndex = 0

    // 分页加载是否还有更多数据
    private var hasMore = false
    /**
     * Next cursor from loadModels; an empty cursor makes loadModels treat the request as a
     * refresh.
     */
    private var cursor = ""

    init {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Without this the default bus would keep a reference to the cleared ViewModel and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 加载下一页
     * 如果有筛选条件/关键字，使用 cursor 分页
     * 否则使用 pageIndex 分页
     */
    fun loadNextPage()
    {
        // The mode is chosen from the filter state at call time. The setters below do not reload,
        // so after changing filters call reload() first, or the next page comes from the other
        // mode's counter.
        if (hasActiveFilter()) {
            loadModels(cursor)
        } else {
            loadPage(pageIndex + 1)
        }
    }

    /**
     * 重新加载当前筛选/关键字查询
     * 如果有 筛选/关键字，则使用空 cursor 重新加载
     * 否则重新加载 page 1
     */
    fun reload() {
        // A blank cursor and page 1 both make the load a refresh that rebuilds the list.
        if (hasActiveFilter()) {
            loadModels("")
        } else {
            loadPage(1)
        }
    }

    /**
     * 设置时间范围筛选
     */
    fun setTimeRange(startTime: Long, endTime: Long) {
        // Only stored; it takes effect on the next reload or loadModels.
        this.startTime = startTime
        this.endTime = endTime
    }

    /**
     * 设置分类筛选
     */
    fun setCategory(bean: CategoryInfoBean) {
        this.category = bean
    }

    /**
     * 设置关键字筛选
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    /**
     * 清除关键字筛选
     * 仅当前有关键字时重新加载
     */
    fun clearKeyword() {
        // Reloads only when a keyword was set. If category or time filters remain, the reload
        // stays in cursor mode.
        if (keyword.isNotEmpty()) {
            keyword = ""
            reload()
        }
    }

    fun hasKeyword() = keyword.isNotBlank()

    /**
     * Returns the raw values, with -1 for an unset time.
     */
    fun getFilterState() = Triple(category, startTime, endTime)

    fun hasFilters():Boolean {
        // The category part depends entirely on FilterConverter.hasFilterParams.
        return startTime != -1L || endTime != -1L || FilterConverter.hasFilterParams(category)
    }

    private fun hasActiveFilter():Boolean {
        // True when either the keyword or the filters are set, and this selects cursor paging over
        // page paging.
        return keyword.isNotBlank() || hasFilters()
    }

    /**
     * 加载指定页码的模型列表数据
     */
    private fun loadPage(pageIndex: Int) {
        // The folder page and, for page 1 only, the representative list are requested at the same
        // time on IO, and both are awaited before the list is built.
        viewModelScope.launch(Dispatchers.IO) {
            // Page size 20, matching the hasMore test below.
            val allDeferred = async { repository.getFolderPage(pageIndex, null, null, 20) }
            val isRefresh = pageIndex == 1
            // 第一页时同时请求代表作品
            val repDeferred = if (isRefresh) {
                async { repository.getRepresentList(null) }
            } else {
                null
            }
            val allResponse = allDeferred.await()
            val repResponse = repDeferred?.await()
            val result = allResponse.result
            withContext(Dispatchers.Main) {
                // Success needs code 0 and a non-null result; anything else goes to the error
                // branch.
                if (allResponse.code == 0 && result != null) {
                    synchronized(this@ModelListViewModel2) {
                        // Saved only on success, so after a failed next page the same page number
                        // is asked for again.
                        this@ModelListViewModel2.pageIndex = pageIndex
                        val list = mutableItems.value ?: ArrayList()
                        // Taken before any clear or append.
                        val start = list.size//item count saved as list is appended
                        // Counts raw entries, including ones whose getData() is null, and hasMore
                        // is based on this count.
                        val dataSize: Int = result.list?.size ?: 0
                        //加入代表作品
                        if (isRefresh) {
                            // A refresh rebuilds the top: clear the list, forget the "all" header,
                            // add the unselected representative header, then add any
                            // representative entries.
                            list.clear()
                            allItem = null
                            list.add(representativeItem.apply { selected = false })
                            // True only when the representative list exists and is not empty.
                            val isHaveRep = repResponse?.result?.list?.apply {
                                list.addAll(this)
                            }?.isNotEmpty() == true
                            representativeItem.selected = isHaveRep
                            if (!representativeItem.selected) {
                                list.add(placeholderItem)
                            }
                        }
                        // The "all" header goes in once, just before the first entry of the first
                        // non-empty page. Later pages find allItem already set and do not add it
                        // again.
                        result.list?.forEach { bean ->
                            if (allItem == null) {
                                initAllItem()
                                allItem?.let {
                                    list.add(it)
                                }
                            }
                            // Entries with no data are skipped but still counted in dataSize.
                            bean.getData()?.let { item -> list.add(item) }
                        }
                        mutableItems.value = list
                        // A full page means more may follow. For example, 20 entries ask for
                        // another page, and 13 entries stop paging.
                        hasMore = dataSize == 20
                        mutableLoadState.value = NetListLiveData.Success(start, dataSize, isRefresh, hasMore)
                    }
                    // Drafts were not part of the server page, so they are placed again after the
                    // "all" header.
                    syncDraftItems()
                } else {
                    val list = mutableItems.value
                    // With nothing shown yet, local drafts alone are reported as a successful
                    // refresh with no more pages. Otherwise the error is reported.
                    if (list.isNullOrEmpty()) {
                        hasMore = false
                        val count = syncDraftItems()
                        if (count > 0) {
                            mutableLoadState.value = NetListLiveData.Success(0, count, true, false)
                            return@withContext
                        }
                    }
                    mutableLoadState.value = NetListLiveData.Error(allResponse.code, allResponse.msg ?: "", isRefresh)
                }
            }
        }
    }

    /**
     * Inserts one uploaded group model. The position rule is the same as in syncDraftItems, except
     * that here the scan stops only at group models.
     */
    fun insertGroupItem(item: GroupModelSimpleBean<SimpleUserInfo>) {
        try {
            synchronized(this) {
                val list = mutableItems.value ?: ArrayList()
                // 默认追加到末尾；已有"全部作品"项时插在其后的第一个模型之前
                var globalPos = list.size
                // Example: [rep header, placeholder, all, folder, folder, model] gives all at 2,
                // skips the folders and stops at model index 5. When "all" is the last row, the
                // model is appended. When no model follows and hasMore is false, it goes at the
                // end. When hasMore is true and no model follows, nothing is inserted.
                if (list.isNotEmpty() && allItem != null) {
                    globalPos = -1
                    var allIndex = -1
                    for ((index, bean) in list.withIndex()) {
                        // The header is found by its name "all", not by object identity.
                        if (bean is CommonAdapterItem && bean.name == "all") {
                            if (index == list.size - 1) {
                                globalPos = list.size
                                break
                            }
                            allIndex = index
                        } else if (allIndex != -1) {
                            if (bean is GroupModelSimpleBean<*>) {
                                globalPos = index
                                break
                            }
                            if (index == list.size - 1 && !hasMore) {
                                globalPos = index + 1
                            }
                        }
                    }
                }
                //insert position found
                if (globalPos != -1) {
                    list.add(globalPos, item)
                    if (allItem == null) {
                        initAllItem()
                        // Added at the same index as the model, which pushes the model one place
                        // down, so the header sits directly above it.
                        list.add(globalPos, allItem!!)
                    }
                    mutableItems.value = list
                }
            }
        } catch (e: Exception) {
            // Errors are printed and swallowed; mutableItems is set again only when the insert
            // finishes.
            e.printStackTrace()
        }
    }

    /**
     * 放置
     */
    fun placeModel(mode: GroupModelSimpleBean<SimpleUserInfo>, folder: ModelFolderBean) {
        //有筛选条件或关键词时只更新条目，否则更新文件夹并从列表移除该模型
        if (hasActiveFilter()) {
            // The cursor list holds no folder rows to refresh, so only the model entry is updated.
            updateItem(mode)
        }else {
            updateFolder(folder)
            removeItem(mode)
        }
    }

    /**
     * 处理FileTaskEvent事件，更新模型列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelFileTaskEvent) {
        // Only error code 2 is handled; other codes are ignored.
        if (event.errorCode == 2) {
            val gm = event.data
            if (gm != null) {
                // Only these fields are copied. updateGroupModel finds the row through indexOf, so
                // GroupModelSimpleBean's equals decides which row matches.
                val groupModelSimpleBean = GroupModelSimpleBean<SimpleUserInfo>(
                    id = gm.groupId,
                    covers = gm.coversUrl,
                    fileSize = gm.totalFileSize,
                    modelCount = gm.modelCount,
                    pricingMethod = gm.pricingMethod,
                    totalPrice = gm.totalPrice,
                    payMethod = gm.payMethod,
                    isPurchased = gm.isPurchased,
                    isPay = gm.isPay
                )
               // false patches file size, model count and covers into the existing row instead of
               // replacing it.
               updateGroupModel(groupModelSimpleBean, false)
            }
        }
    }

    /**
     * 事件接收
     * 用于更新模型分享状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        // Action type 3 carries the share flag; only the first row with that id is changed and
        // reported.
        if (event.actionType == 3) {
            synchronized(this) {
                for ((index, item) in (mutableItems.value ?: ArrayList()).withIndex()) {
                    if (item is GroupModelSimpleBean<*> && item.id == event.modelId) {
                        item.share = event.isPositive
                        mutableUpdatePosition.value = index
                        break
                    }
                }
            }
        }
    }


    /**
     * 事件接收
     * 处理GroupUploadEvent事件，更新列表数据
     * 用于更新草稿模型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupModelUploadEvent) {
        // On code 2 the finished draft is removed and the uploaded model is inserted, unless it is
        // already listed or has a widgetId. Any other code refreshes the drafts, but only in page
        // mode.
        if (event.errorCode == 2) {
            val data = event.data
            if (data != null) {
                synchronized(this) {
                    val list = mutableItems.value ?: ArrayList()
                    // removeItem matches by equals, so this new draft instance stands for the
                    // listed draft with the same group.
                    removeItem(GroupModelDraftBean(event.groupId))
                    if (!list.contains(data) && data.widgetId.isEmpty()) {
                        insertGroupItem(data)
                    }
                }
            }
        }else {
            if (!hasActiveFilter()) {
                this.syncDraftItems()
            }
        }
    }


    /**
     * 筛选
     * 启用高级筛选
     */
    fun loadModels(cursor: String) {
        // Every filter and the keyword go into one cursor request of 20. A blank cursor marks the
        // call as a refresh.
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.fetchUploadPage(
                cursor,
                20,
                ckeyword = keyword,
                startTime = startTime,
                endTime = endTime,
                bean = category
            )
            val result = response.result
            val isRefresh = cursor.isBlank()
            withContext(Dispatchers.Main) {
                if (response.code == 0 && result != null) {
                    synchronized(this@ModelListViewModel2) {
                        val list = mutableItems.value ?: ArrayList()
                        val subList = arrayListOf<GroupModelSimpleBean<SimpleUserInfo>>()
                        // The next cursor is stored even when empty, and an empty cursor makes the
                        // Success below report no more pages. The hasMore field is not touched in
                        // this mode.
                        this@ModelListViewModel2.cursor = result.nextCursor
                        // Storage figures are copied into the logged-in user's profile only when
                        // both the user and spaceItem are present.
                        LoginConstant.userInfo?.apply {
                            result.spaceItem?.let {
                                profileUserInfo.maxStorageSpace = it.maxStorageSpace
                                profileUserInfo.usedStorageSpace = it.usedStorageSpace
                            }
                        }
                        result.list?.let { subList.addAll(it) }
                        val start = list.size
                        val count = subList.size
                        // A refresh replaces everything, so this mode shows no headers,
                        // placeholder or drafts.
                        if (isRefresh) {
                            list.clear()
                        }
                        list.addAll(subList)
                        mutableItems.value = list
                        mutableLoadState.value = NetListLiveData.Success(
                            start,
                            count,
                            isRefresh,
                            this@ModelListViewModel2.cursor.isNotBlank()
                        )
                    }
                } else {
                    mutableLoadState.value = NetListLiveData.Error(response.code, response.msg ?: "", isRefresh)
                }
            }
        }
    }

    /**
     * 初始化"全部作品"分组项目
     */
    fun initAllItem() {
        // Only creates the header; each caller adds it to the list at the position it needs.
        allItem  = CommonAdapterItem(
            com.rentetia.modulemodel.R.string.m_model_title_all_work,
            name = "all",
            itemViewType = 4
        )
    }

    /**
     * 根据给定的 folderId 在列表中查找对应的 ModelFolderBean 文件夹对象
     */
    fun findFolder(folderId:String): ModelFolderBean? = synchronized(this) {
        // Reads the current list under the lock; a matching id that is not a folder is never
        // returned.
        val list = mutableItems.value ?: ArrayList()
        list.find { it is ModelFolderBean && it.id == folderId }
    } as? ModelFolderBean

    /**
     * 更新指定文件夹的信息
     */
    private fun updateFolder(newBean: ModelFolderBean) {
        // Merges the new data into the existing folder object, so the list keeps the same
        // instance, and reports its index.
        synchronized(this) {
            val list = mutableItems.value ?: ArrayList()
            val index = list.indexOfFirst { it is ModelFolderBean && it.id == newBean.id }
            if (index != -1) {
                (list[index] as ModelFolderBean).update(newBean)
                mutableUpdatePosition.value = index
            }
        }
    }

    /**
     * 从列表中移除指定的项目
     */
    fun removeItem(bean: MultiItemEntity) {
        // Removes the first row equal to bean. For types 2110, 0 and 1 the row types just before
        // and after it are also recorded. The "all" header is dropped when the row before is none
        // of those types and nothing follows. Example: [..., all, X] where X is the only such row;
        // removing X leaves no following row, so the header goes too.
        synchronized(this) {
            val list = mutableItems.value ?: ArrayList()
            // 类型为 2110、0、1 的条目删除后，可能需要一并移除"全部作品"分组项
            var isCanDel = false
            if (bean.itemType == 2110 ||
                bean.itemType == 0 ||
                bean.itemType == 1) {
                isCanDel = true
            }
            var isDel = false
            var lastType: Int = -1
            var nextType: Int = -1
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // The row after the removed one is read only for its type, then the scan stops.
                if (isDel) {
                    nextType = item.itemType
                    break
                }
                if (item != bean) {
                    lastType = item.itemType
                    continue
                }
                iterator.remove()
                isDel = true
                // Other types need no neighbour check, so the scan ends right after removal.
                if (!isCanDel) {
                    break
                }
            }
            if (isCanDel && lastType != 2110 &&
                lastType != 0 &&
                lastType != 1 &&
                nextType == -1) {
                allItem?.let {
                    list.remove(it)
                    allItem = null
                }
            }
            // The list is published again only if a row was actually removed.
            if (isDel) {
                mutableItems.value = list
            }
        }
    }

    /**
     * 处理文件夹操作意图
     */
    fun handleIntent(intent: FolderOperation) {
        // Delete, edit and move-out reuse the shared helpers; create inserts directly; other
        // operations are ignored.
        when (intent) {
            is FolderOperation.DeleteResult -> {
                intent.bean?.run {
                    removeItem(this)
                }
            }
            is FolderOperation.CreateResult -> {
                intent.bean?.run {
                    synchronized(this@ModelListViewModel2) {
                        val list = mutableItems.value ?: ArrayList()
                        // 插入到首个 2110 类型条目处，没有则追加到末尾
                        val position = list.indexOfFirst { it.itemType == 2110 }
                        if (position != -1) {
                            list.add(position, this)
                            if (allItem == null) {
                                initAllItem()
                                list.add(position, allItem!!)
                            }
                        }else {
                            if (allItem == null) {
                                initAllItem()
                                list.add(allItem!!)
                            }
                            list.add(this)
                        }
                        mutableItems.value = list
                    }
                }
            }
            is FolderOperation.EditResult -> {
                intent.bean?.run {
                    updateFolder(this)
                }
            }
            is FolderOperation.MoveOutResult -> {
                intent.bean?.run {
                    updateItem(this)
                }
            }
            else -> {}
        }
    }

    /**
     * 更新组模型信息
     */
    fun updateGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>, isReplace: Boolean) {
        // printUVInfo is always kept from the listed row. Replace mode also keeps the old
        // createTime and remark, then swaps the new object in. Otherwise three fields are copied
        // onto the old object.
        synchronized(this) {
            val list = mutableItems.value ?: ArrayList()
            val index = list.indexOf(model)
            if (index != -1) {
                list[index].let {
                    if (it is GroupModelSimpleBean<*>) {
                        model.apply {
                            printUVInfo = it.printUVInfo
                        }
                        if (isReplace) {
                            model.apply {
                                createTime = it.createTime
                                remark = it.remark
                            }
                            list[index] = model
                        }else {
                            it.apply {
                                fileSize = model.fileSize
                                modelCount = model.modelCount
                                covers = model.covers
                            }
                        }
                        mutableUpdatePosition.value = index
                    }
                }
            }
        }
    }

    /**
     * 更新指定项目信息
     */
    fun updateItem(bean: MultiItemEntity) {
        // Rows of any other type are ignored.
        when (bean) {
            is ModelFolderBean -> {
                updateFolder(bean)
            }

            is GroupModelSimpleBean<*> -> {
                @Suppress("UNCHECKED_CAST")
                updateGroupModel(bean as GroupModelSimpleBean<SimpleUserInfo>, true)
            }
        }
    }

    /**
     * 更新模型点赞状态
     */
    fun likeModel(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        // Sends the model's current isLike; the callback reports failure through likeState and
        // success through the EventBus.
        repository.updateModelLike(model.id, model.isLike, ModelLikeCallback(model, this, position))
    }

    /**
     * 从本地草稿箱同步草稿条目到列表
     * 返回草稿数量
     */
    fun syncDraftItems():Int {
        // Removes every draft row, reads the local drafts of the NORMAL type and inserts them as
        // one block. The position follows the rule in insertGroupItem, but the scan also stops at
        // the first draft. Returns the draft count even when no position was found. It returns 0
        // when reading the drafts throws.
        var allDraft: List<GroupModelDraftBean>? = null
        try {
            synchronized(this) {
                //加载草稿箱
                val drafts = ModelGroupUploader.getDraftList(ModelGroupType.NORMAL.v)
                allDraft = drafts
                //获取现有数据
                val list = mutableItems.value ?: ArrayList()

                val hasUpdate = removeDrafts(list)

                if (drafts.isNullOrEmpty()) {
                    if (hasUpdate) {
                        mutableItems.value = list
                    }
                }else {
                    // 默认追加到末尾；已有"全部作品"项时插在其后的第一个模型之前
                    var globalPos = list.size
                    if (list.isNotEmpty() && allItem != null) {
                        globalPos = -1
                        var allIndex = -1
                        for ((index, bean) in list.withIndex()) {
                            if (bean is CommonAdapterItem && bean.name == "all") {
                                if (index == list.size - 1) {
                                    globalPos = list.size
                                    break
                                }
                                allIndex = index
                            } else if (allIndex != -1) {
                                // Unlike insertGroupItem, a remaining draft also ends the scan, so
                                // the block lands before the first draft or model.
                                if (bean is GroupModelDraftBean || bean is GroupModelSimpleBean<*>) {
                                    globalPos = index
                                    break
                                }
                                if (index == list.size - 1 && !hasMore) {
                                    globalPos = index + 1
                                }
                            }
                        }
                    }
                    if (globalPos != -1) {
                        // The draft block is inserted first; a missing header then goes at the
                        // same index, above the block.
                        list.addAll(globalPos, drafts)
                        if (allItem == null) {
                            initAllItem()
                            list.add(globalPos, allItem!!)
                        }
                        mutableItems.value = list
                    }else {
                        // Even when no place is found, the removal of old drafts is still
                        // published.
                        if (hasUpdate) {
                            mutableItems.value = list
                        }
                    }
                }
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
        return allDraft?.size ?: 0
    }

    /**
     * Removes every GroupModelDraftBean from the given list in place and reports whether any was
     * removed. Publishing the list is left to the caller.
     */
    fun removeDrafts(list:ArrayList<MultiItemEntity>):Boolean {
        var hasDraft = false
        synchronized(this) {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item is GroupModelDraftBean) {
                    iterator.remove()
                    hasDraft = true
                }
            }
        }
        return hasDraft
    }

    /**
     * Carries the liked model, the ViewModel and the row position into the repository callback.
     * Being nested, it can set the ViewModel's private LiveData directly.
     */
    class ModelLikeCallback(
        private val bean: GroupModelSimpleBean<SimpleUserInfo>,
        private val vm: ModelListViewModel2,
        private val position: Int
    ) : ResultCallback2<Int> {
        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            // Every failure reports the model and position so the row can be restored. Codes 512
            // and 513 also remove the row, and a non-empty message is shown.
            vm.mutableLikeState.value = Pair(bean, position)
            if (code == 512 || code == 513) {
                vm.removeItem(bean)
            }
            if (!msg.isNullOrEmpty()) {
                vm.mutableErrorMessage.value = msg
            }
        }

        override fun onSuccess(result: Int?) {
            // The returned value is ignored; the bean's id and isLike go out to other listeners
            // through the EventBus.
            EventBus.getDefault().post(
                ModelListAttrEvent(
                    bean.id, bean.isLike
                )
            )
        }
    }
}
