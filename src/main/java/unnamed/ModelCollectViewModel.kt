/*
 * Holds the UI state for one collection folder's model list: paged loading, optimistic likes,
 * deletion and in-place item updates. Each state is published through a LiveData chain whose
 * mutable source stays private. Callers set folder, list type and author through updateFilter
 * before loading, because loadPage reads folder and authorInfo when it builds each request.
 * Loading, removal, replacement and like changes all mutate the one ArrayList held by
 * itemsSourceLive and post it again. The instance registers on the default EventBus when created
 * and unregisters in onCleared, so like and uncollect events posted elsewhere reach
 * onMessageEvent.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.collection.CollectListType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.LiveData

/**
 * 文件：模型收藏夹 viewModel
 */
class ModelCollectViewModel: ViewModel() {


    /**
     * Performs the network calls, and its disposables are cleared in onCleared.
     */
    private var repository = ModelRepository()

    /**
     * 文件夹
     */
    var folder: ModelFolderBean? = null
    /**
     * 页码
     */
    private var pageIndex = 1
    /**
     * 展示列表内容状态
     */
    private val listSourceLive = MutableLiveData2<NetListLiveData>()
    /**
     * Each state below uses the same layering: a private mutable source, a read-only alias of it,
     * and a public getter that returns the alias, so observers can read values but cannot post
     * them.
     */
    private val listLive: LiveData<NetListLiveData> = listSourceLive
    val listState: LiveData<NetListLiveData>get() = listLive
    /**
     * 列表数据
     */
    private val itemsSourceLive = MutableLiveData2<ArrayList<MultiItemEntity>>()
    private val itemsLive: LiveData<ArrayList<MultiItemEntity>> = itemsSourceLive
    val items: LiveData<ArrayList<MultiItemEntity>>get() = itemsLive
    /**
     * 单列表项更新的位置
     */
    private val pageSourceLive = MutableLiveData2<Int>()
    private val pageLive: LiveData<Int> = pageSourceLive
    val pageState: LiveData<Int>get() = pageLive
    /**
     * 刷新
     */
    private val refreshSourceLive = MutableLiveData2<Any>()
    private val refreshLive: LiveData<Any> = refreshSourceLive
    val refreshState: LiveData<Any>get() = refreshLive
    /**
     * 点赞状态
     */
    private val likeSourceLive = MutableLiveData2<LikeEvent>()
    private val likeLive: LiveData<LikeEvent> = likeSourceLive
    val likeState: LiveData<LikeEvent>get() = likeLive
    /**
     * 删除列表项
     */
    private val deleteSourceLive = MutableLiveData2<NetLiveData<Boolean?>>()
    private val deleteLive: LiveData<NetLiveData<Boolean?>> = deleteSourceLive
    val deleteState: LiveData<NetLiveData<Boolean?>>get() = deleteLive
    /**
     * 文件夹数据
     */
    private val folderSourceLive = MutableLiveData2<ModelFolderBean>()
    private val folderLive: LiveData<ModelFolderBean> = folderSourceLive
    val folderState: LiveData<ModelFolderBean>get() = folderLive
    /**
     * 是否为拥有者
     */
    private val selectedSourceLive = MutableLiveData2<Boolean>()
    private val selectedLive: LiveData<Boolean> = selectedSourceLive
    /**
     * Carries the result of isOwnerOrAdmin, recomputed by updateFilter and refreshSelected.
     */
    val selectedState: LiveData<Boolean>get() = selectedLive
    /**
     * 作者信息，可空
     */
    var authorInfo: SimpleUserInfo? = null
        /**
         * Changes only through updateFilter.
         */
        private set
    /**
     * 收藏列表类型
     */
    private var collectType = CollectListType.MINE.v

    init {
        // The guard keeps the instance registered once, even if init logic is reached again for
        // the same object.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 是否在他人收藏里查看
     */
    fun isOtherCollection(): Boolean {
        // Any list type other than MINE counts as viewing another user's collection.
        return collectType != CollectListType.MINE.v
    }


    /**
     * 已登录且当前用户为作者
     */
    fun isOwnerOrAdmin(): Boolean {
        // Being logged out always gives false; otherwise the check is only whether the author's
        // userId equals the current profile's userId.
        if (!LoginManager.instance.isLoggedIn()){
            return false
        }
        val currentUserId = LoginConstant.userInfo?.profileUserInfo?.base?.userId
        return authorInfo?.userId == currentUserId
    }

    /**
     * 刷新筛选条件
     */
    fun updateFilter(folder: ModelFolderBean?, type: Int, authorInfo: SimpleUserInfo?) {
        this.folder = folder
        this.collectType = type
        this.authorInfo = authorInfo
        // Ownership is recomputed right away so observers see it for the new author.
        selectedSourceLive.value = isOwnerOrAdmin()
    }

    /**
     * 切换点赞状态及点赞数
     */
    private fun toggleLike(model: GroupModelSimpleBean<*>) {
        // Flips isLike and moves likeNum one step the same way, so a second call undoes the first.
        // Example: false/5 becomes true/6, then false/5 again.
        model.isLike = !model.isLike
        val likeNum = model.likeNum
        model.likeNum = if (model.isLike) likeNum + 1 else likeNum - 1
    }

    /**
     * 点赞
     */
    fun likeItem(position: Int) {
        val list = itemsSourceLive.value ?: arrayListOf()
        // An empty list, or a position below 0 or at or past the end, is ignored without any
        // request.
        if (list.isEmpty() || position <= -1 || position >= list.size){
            return
        }
        val model = list[position]
        // Entries of other MultiItemEntity types are ignored.
        if (model !is GroupModelSimpleBean<*>){
            return
        }

        //切换like次数增减
        toggleLike(model)
        //更新活跃项
        likeSourceLive.value = LikeEvent.LikePending(position, model)

        // The update is optimistic: local state is toggled and published as pending first, then
        // the new isLike value is sent.
        repository.updateModelLike(model.id, model.isLike, object : ResultCallback2<Int> {
            // On failure the second toggle restores the old like state and count, and LikeError
            // reports the position with the server code and message.
            override fun onError(code: Int, msg: String?, controller: Throwable?) {
                //失败,模型like恢复
                toggleLike(model)
                //更新活跃项
                likeSourceLive.value = LikeEvent.LikeError(position, model, code, msg)
            }

            override fun onSuccess(t: Int?) {
                likeSourceLive.value = LikeEvent.LikeIdle
                // LikePending is cleared, and the final like state is broadcast so other lists
                // holding this model can match it.
                EventBus.getDefault().post(ModelListAttrEvent(model.id, model.isLike))
            }

        })
    }

    /**
     * 下一页
     */
    fun loadNextPage() {
        // pageIndex advances only when a page loads successfully, so a failed next page is
        // requested again with the same number.
        loadPage(pageIndex + 1)
    }

    /**
     * 刷新
     */
    fun loadFirstPage() {
        loadPage(1)
    }

    /**
     * 加载
     */
    private fun loadPage(pageIndex: Int){
        // The request runs on the IO dispatcher, and the list and LiveData are only touched after
        // switching to Main.
        viewModelScope.launch(Dispatchers.IO) {
            //结果
            val bean = repository.loadFolderPage(pageIndex, folder?.id ?: "", null, null,
                enableFolder = false,
                userId = authorInfo?.userId, pageSize = 20
            )
            val result = bean.result //进入UI层判断状态
            // Page 1 is treated as a refresh, which clears existing items on success.
            val isRefresh = pageIndex == 1
            withContext(Dispatchers.Main) {
                // Success needs code 0 and a non-null result; anything else posts Error and leaves
                // items and pageIndex unchanged.
                if (bean.code == 0 && result != null) {
                    this@ModelCollectViewModel.pageIndex = pageIndex
                    val items = itemsSourceLive.value ?: arrayListOf()
                    // originSize is taken before a refresh clears the list. Example: 40 items
                    // shown and a refresh returns 20 gives Success(40, 20, true, true). A later
                    // next page that returns none gives Success(20, 0, false, false).
                    val originSize = items.size
                    val addSize = result.list?.size ?: 0
                    if (isRefresh) items.clear()
                    result.list?.let { items.addAll(it) }

                    // The same list instance is posted again after being changed in place.
                    itemsSourceLive.value = items
                    listSourceLive.value =
                        NetListLiveData.Success(originSize, addSize, isRefresh, addSize > 0)
                } else {
                    // A null message becomes an empty string.
                    listSourceLive.value = NetListLiveData.Error(bean.code, bean.msg ?: "", isRefresh)
                }
            }
        }
    }

    /**
     * 刷新拥有者状态
     */
    fun refreshSelected(){
        // Recomputes ownership, for example after the login state changes.
        selectedSourceLive.value = isOwnerOrAdmin()
    }

    /**
     * 删除
     */
    fun deleteItem(model: GroupModelSimpleBean<*>) {
        val list = itemsSourceLive.value ?: arrayListOf()
        // Matching uses the bean's equals; a model not in the list sends no request and posts no
        // state.
        if (!list.contains(model)){
            return
        }
        // Loading is posted before the request is made.
        deleteSourceLive.value = NetLiveData.Loading
        repository.setModelAction(model.id,false, object : ResultCallback2<Int> {
            override fun onError(code: Int, msg: String?, controller: Throwable?) {
                deleteSourceLive.value = NetLiveData.Error(controller, code, msg)
            }

            override fun onSuccess(t: Int?) {
                deleteSourceLive.value = NetLiveData.Success(true)
                // The item is removed and the folder count is reduced only after the server
                // succeeds. Both are skipped if the item has already left the list, such as
                // through an uncollect event.
                if (removeItem(model)) {
                    folder?.cutNodeCount(1)
                    folderSourceLive.value = folder
                }
            }

        })
    }

    /**
     * 删除列表项
     */
    fun removeItem(model: GroupModelSimpleBean<*>) :Boolean{
        // Returns whether an item was removed, and posts the whole list only in that case.
        val list = itemsSourceLive.value ?: arrayListOf()
        val index = list.indexOf(model)
        if (index != -1) {
            list.removeAt(index)
            itemsSourceLive.value = list
            return true
        }
        return false
    }


    /**
     * 更新列表项
     * @param isReplace 是否替换
     */
    fun updateItem(model: GroupModelSimpleBean<*>, isReplace: Boolean) {
        // printUVInfo is always carried over from the stored item. In replace mode the incoming
        // model takes the stored slot and keeps the old createTime. Otherwise only fileSize,
        // modelCount and covers are copied onto the stored item. Either way, pageState posts the
        // index for a single-item refresh, and items is not posted again.
        val list = itemsSourceLive.value ?: arrayListOf()
        val index = list.indexOf(model)
        if (index != -1) {
            val item = list[index]
            if (item is GroupModelSimpleBean<*>){
                model.printUVInfo = item.printUVInfo
                if (isReplace) {
                    model.createTime = item.createTime
                    list[index] = model
                } else {
                    item.fileSize = model.fileSize
                    item.modelCount = model.modelCount
                    item.covers = model.covers
                }
                pageSourceLive.value = index
            }

        }
    }

    /**
     * Delivered on the main thread, so LiveData can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        if (event.actionType == 2) {
            // Only an owner's uncollect removes the entry, found through a bean built from modelId
            // alone.
            if (isOwnerOrAdmin()&&!event.isPositive) {//拥有者界面取消收藏时移除
                if (removeItem(GroupModelSimpleBean<SimpleUserInfo>( event.modelId))) {
                    folder?.cutNodeCount(1)
                    folderSourceLive.value = folder
                }
            }
        } else if (event.actionType == 1) {//点赞
            //更改数据源列表数据
            val list = itemsSourceLive.value ?: arrayListOf()
            var item: Any?
            for (i in list.indices) {
                item = list[i]
                // Only the first entry with a matching id is changed. A negative event lowers
                // likeNum but never below 0: 0 becomes -1, which is clamped back to 0.
                if (item is GroupModelSimpleBean<*> && item.id == event.modelId) {
                    item.isLike = event.isPositive
                    if (event.isPositive) {
                        item.likeNum++
                    } else {
                        item.likeNum--
                        if (item.likeNum < 0) item.likeNum = 0
                    }
                    // The list is posted again only when a match was found.
                    itemsSourceLive.value = list
                    break
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        //清除订阅
        repository.clearDisposables()
        // Pairs with the registration in init, so no events reach this instance after it is
        // cleared.
        EventBus.getDefault().unregister(this)
    }

}
