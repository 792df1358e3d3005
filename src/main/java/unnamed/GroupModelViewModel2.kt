/*
 * Holds the paged list of models in the current folder and the UI signals around it. loadPage
 * fetches on the IO dispatcher and then publishes on the main thread. One ArrayList is edited in
 * place and re-posted to the list LiveData, while single-row edits post only their index.
 * setFolder must run before loading, because the owner flag it sets decides which repository fetch
 * is used. The instance registers with EventBus at creation, patches the list from upload,
 * file-task and share events, and unregisters in onCleared.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelFileTaskEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.model.bean.ModelUploadItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.LiveData

class GroupModelViewModel2 : ViewModel() {
    var currentFolder: ModelFolderBean? = null
        private set

    /**
     * The same ArrayList is kept and mutated by every method here; reassigning it to value is what
     * notifies observers.
     */
    private val itemsMutable: MutableLiveData2<ArrayList<MultiItemEntity>> = MutableLiveData2()
    val items: LiveData<ArrayList<MultiItemEntity>> = itemsMutable

    //刷新下标数据
    private val positionMutable: MutableLiveData2<Int> = MutableLiveData2()
    val position: LiveData<Int> = positionMutable

    private val eventMutable: MutableLiveData2<Any> = MutableLiveData2()
    /**
     * Receives the non-empty error message from a failed like request.
     */
    val event: LiveData<Any> = eventMutable

    private val pairMutable: MutableLiveData2<Pair<GroupModelSimpleBean<SimpleUserInfo>, Int>> =
        MutableLiveData2()
    /**
     * Receives the model and list position of a like request that failed.
     */
    val pair: LiveData<Pair<GroupModelSimpleBean<SimpleUserInfo>, Int>> = pairMutable

    private val listStateMutable: MutableLiveData2<NetListLiveData> = MutableLiveData2()
    val listState: LiveData<NetListLiveData> = listStateMutable

    private val isOwnerMutable: MutableLiveData2<Boolean> = MutableLiveData2()
    val isOwner: LiveData<Boolean> = isOwnerMutable

    private var repository = ModelRepository()
    /**
     * Last page that loaded successfully; failures leave it unchanged, so loadNextPage asks for
     * the same page again.
     */
    private var currentPage = 1

    init {
        // Skipping an already-registered instance avoids EventBus rejecting a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Matches the given bean to the listed one with indexOf, that is by equals. In replace mode
     * the new bean takes over the old printUVInfo, remark and createTime and replaces the entry.
     * Otherwise only fileSize, modelCount and covers are copied into the existing entry. Either
     * way, observers receive the index.
     */
    fun updateModel(model: GroupModelSimpleBean<SimpleUserInfo>, isReplace: Boolean) {
        val arrayList = itemsMutable.value ?: arrayListOf()
        val indexOf = arrayList.indexOf(model)
        if (indexOf == -1) return
        val realModel = arrayList[indexOf]
        if (realModel is GroupModelSimpleBean<*>) {
            model.printUVInfo = realModel.printUVInfo
            if (isReplace) {
                model.remark = realModel.remark
                model.createTime = realModel.createTime
                arrayList[indexOf] = model
            } else {
                realModel.fileSize = model.fileSize
                realModel.modelCount = model.modelCount
                realModel.covers = model.covers
            }
            positionMutable.value = indexOf
        }
    }

    fun setFolder(folder: ModelFolderBean?) {
        currentFolder = folder
        // With no logged-in user the left side is null and the result is false. With a null folder
        // the user id is compared with 0, so a user with id 42 gets false.
        isOwnerMutable.value = LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId == (folder?.userId ?: 0L)
    }

    fun toggleLike(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        repository.updateModelLike(model.id, model.isLike,LikeCallback(model,this,position))
    }

    fun loadPage(pageIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {

            val result: SimpleResponseBean<CommonListBean<ModelUploadItemBean>>
            // Owners fetch by folder id; others fetch by the folder's user id, page and folder id,
            // using 0 and an empty id when no folder is set.
            if(isOwner.value==true){
                result = repository.fetchFolderModels(pageIndex,currentFolder?.id ?: "")
            }else{
                result = repository.fetchUserModels(
                    currentFolder?.userId ?: 0,
                    pageIndex,
                    currentFolder?.id ?: ""
                )
            }


            val data = result.result
            val refresh = pageIndex == 1
            withContext(Dispatchers.Main) {
                if (result.code == 0 && data != null) {
                    currentPage = pageIndex
                    val arrayList = itemsMutable.value ?: arrayListOf()
                    // The size is taken before a refresh clears the list, so Success reports the
                    // old size. listSize counts every returned entry, even those with null data:
                    // 20 entries with 2 null ones add 18 items but report 20.
                    val beforeSize = arrayList.size
                    val listSize = data.list?.size ?: 0
                    if (refresh) {
                        arrayList.clear()
                    }
                    data.list?.forEach{layoutList ->
                        val data = layoutList.data
                        data?.let {
                            arrayList.add(data)
                        }
                    }
                    itemsMutable.value = arrayList
                    listStateMutable.value = NetListLiveData.Success(
                        beforeSize,
                        listSize,
                        refresh,
                        listSize > 0
                    )
                } else {
                    // On failure, items and currentPage stay as they were.
                    listStateMutable.value =
                        NetListLiveData.Error(result.code, result.msg, refresh)
                }

            }
        }
    }

    /**
     * After pages 1 and 2 have loaded this requests page 3.
     */
    fun loadNextPage() = loadPage(currentPage + 1)

    fun refresh() = loadPage(1)

    fun removeModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        val arrayList = itemsMutable.value ?: arrayListOf()
        val indexOf = arrayList.indexOf(model)
        if (indexOf == -1) return
        arrayList.removeAt(indexOf)
        itemsMutable.value = arrayList
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the repository's work and stops event delivery before the ViewModel is
        // discarded.
        repository.clearDisposables()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Keeps a reference to the ViewModel so it can write that ViewModel's private LiveData fields
     * from the repository callback.
     */
    class LikeCallback(
        private val model: GroupModelSimpleBean<SimpleUserInfo>,
        private val viewModel: GroupModelViewModel2,
        private val position: Int
    ) : ResultCallback2<Int> {
        override fun onSuccess(t: Int?) {
            // Broadcasts the model's id together with its current isLike value.
            EventBus.getDefault().post(ModelListAttrEvent(model.id, model.isLike))
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            viewModel.pairMutable.value = Pair(model, position)
            // For codes 512 and 513 the model is also dropped from the list, after the failed
            // model and position have been posted.
            if (code == 512 || code == 513) {
                viewModel.removeModel(model)
            }
            if (!TextUtils.isEmpty(msg)) {
                viewModel.eventMutable.value = msg ?: ""
            }
        }

    }

    /**
     * 点赞或者分享之后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        // Only action type 3 is handled. The return exits the whole handler after the first entry
        // with a matching id is updated and its index posted.
        if (event.actionType == 3) {
            val arrayList = itemsMutable.value ?: arrayListOf()
            arrayList.forEachIndexed { index, multiItemEntity ->
                if (multiItemEntity is GroupModelSimpleBean<*>
                    && multiItemEntity.id == event.modelId
                ) {
                    multiItemEntity.share = event.isPositive
                    positionMutable.value = index
                    return
                }
            }
        }
    }

    /**
     * 添加模型到列表顶部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupModelUploadEvent) {
        if (event.errorCode == 2) {
            event.data?.let {
                val arrayList: ArrayList<MultiItemEntity> = itemsMutable.value
                    ?: arrayListOf()
                // Inserts at the top only if the item is not already listed and its widgetId is
                // empty.
                if (!arrayList.contains(it) && it.widgetId.isEmpty()) {
                    arrayList.add(0, it)
                    itemsMutable.value = arrayList
                }
            }
        }
    }

    /**
     * 更新模型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelFileTaskEvent) {
        if (event.errorCode == 2) {
            event.data?.let {
                // The bean built here only serves as a carrier. Because isReplace is false, just
                // its fileSize, modelCount and covers reach the listed entry, and the price and
                // payment fields are dropped.
                updateModel(
                    GroupModelSimpleBean(
                        id = it.groupId,
                        fileSize = it.totalFileSize,
                        modelCount = it.modelCount,
                        covers = it.coversUrl,
                        pricingMethod = it.pricingMethod,
                        totalPrice = it.totalPrice,
                        isPurchased = it.isPurchased,
                        payMethod = it.payMethod,
                        isPay = it.isPay,
                    ),
                    false
                )
            }
        }
    }

}
