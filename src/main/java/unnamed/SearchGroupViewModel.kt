/*
 * Builds the searchable list of downloaded model groups and keeps group details and download links
 * fresh. searchGroups reads the current user's downloaded group ids from the local database. It
 * turns each group's children into one summary item, fetching a missing name and cover from the
 * network and saving them back. It then adds cached download groups, filters everything by the
 * stored keyword, sorts the result and publishes it to dataList on the main thread. refreshGroup
 * and refreshDownloadUrls report through the loading, error, group item and group state LiveData,
 * while removeModel and removeGroup edit the published list in place.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libdb.bean.DownGroupDbInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.ModelDownStatus
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData
import io.reactivex.disposables.CompositeDisposable

/**
 * 已下载模型组搜索VM
 */
class SearchGroupViewModel : ObservableViewModel() {

    /**
     * Holds the merged, filtered and sorted list, mixing SimpleModelInfo entries built from the
     * model table with DownGroupDbInfo entries from the group cache.
     */
    val dataList = MutableLiveData<ArrayList<MultiItemEntity>>()
    /**
     * Created on first use from the application context, so the database repository is not
     * obtained until a method needs it.
     */
    private val serviceLazy: GroupModelDbServer by lazy {
        val application = Utils.getApp()
        AppDatabaseProvider.getContentRepository(application)
    }

    /**
     * The CompositeDisposable given here is cleared in onCleared.
     */
    val repository = GroupModelRepository(CompositeDisposable())
    private fun getService() = serviceLazy

    /**
     * Each private mutable holder is exposed only through the read-only LiveData declared right
     * after it, so observers cannot set values.
     */
    private val mGroupDbState = MutableLiveData2<NetLiveData<DownGroupDbInfo>>()
    val groupDbStateView: LiveData<NetLiveData<DownGroupDbInfo>> = mGroupDbState

    private val mGroupItemState = MutableLiveData2<GroupModelItemBean?>()
    val groupItemStateView: LiveData<GroupModelItemBean?> = mGroupItemState

    private val mErrorMessage = MutableLiveData2<Any?>()
    val errorMessageView: LiveData<Any?> = mErrorMessage

    private val mLoadingState = MutableLiveData2<Boolean>()
    val loadingStateView: LiveData<Boolean> = mLoadingState

    /**
     * Empty means no search, and searchGroups then includes every group. A keyword of only spaces
     * counts as absent in hasKeyWord, but searchGroups still filters with it because that check
     * uses isNotEmpty.
     */
    private var keyWord: String = ""

    fun hasKeyWord(): Boolean {
        return keyWord.isNotBlank()
    }

    /**
     * 加载模型列表
     */
    fun searchGroups() {
        // Runs on IO because it does database and network work; only the final publish switches to
        // Main.
        viewModelScope.launch(Dispatchers.IO) {
            // With no logged-in user the chain yields null, and toString turns that into the text
            // "null", which is then used as the user id for the lookup.
            val userId = LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId.toString()
            val groupIds = getService().findDownModelIds(userId)
            val dataList = ArrayList<MultiItemEntity>()
            groupIds.forEach { id ->
                val children = DownloadModelManager.getModelList(id)
                // A group id whose child list is empty produces no entry at all.
                if (children.isNotEmpty()) {
                    val firstItem = children[0]
                    // Stored group info counts as present if either the name or the thumbnail is
                    // non-blank; the network fetch happens only when both are blank.
                    if (firstItem.groupName.isNotBlank() || firstItem.groupThumbnail.isNotBlank()) {
                        // type carries the child count, so a group with 3 downloaded models gets
                        // type 3.
                        val simpleModelInfo = SimpleModelInfo<SimpleUserInfo>(
                            id,
                            firstItem.groupName,
                            firstItem.groupThumbnail,
                            type = children.size
                        ).apply {
                            // The first child's id becomes the descending sort key used after both
                            // sources are merged.
                            this.sortIndex = children.first().id
                        }
                        if (keyWord.isNotEmpty()) { // 搜索中
                            if (childrenMatchKeyWord(firstItem.groupName, children)) { // 满足搜索条件
                                dataList.add(simpleModelInfo)
                            }
                        } else {
                            dataList.add(simpleModelInfo)
                        }
                    } else { // 缺少组信息时重新获取
                        var error = false
                        var name = ""
                        var cover = ""
                        var modelCount = 0
                        // A thrown fetch sets error and leaves result null, which leads to the
                        // placeholder entry with an empty name and cover.
                        val result = try {
                            repository.fetchGroupInfoAsync(id)
                        } catch (throwable: Throwable) {
                            error = true
                            null
                        }
                        if (!error) {
                            // This is the last statement for the group, so it ends the current
                            // group just like a continue.
                            try {
                                // Each missing level of the response falls back to an empty string
                                // or zero rather than failing.
                                name = result?.result?.groupItem?.name ?: ""
                                // Only the first cover's url is used; an empty cover list gives an
                                // empty string.
                                cover = result?.result?.groupItem?.covers?.let {
                                    if (it.isNotEmpty()) it[0].url else ""
                                } ?: ""
                                modelCount = result?.result?.groupItem?.modelCount ?: 0
                                val groupInfo = SimpleModelInfo<SimpleUserInfo>(
                                    id,
                                    name,
                                    cover,
                                    type = children.size
                                ).apply {
                                    this.sortIndex = children.first().id
                                }
                                if (keyWord.isNotEmpty()) { // 搜索中
                                    if (childrenMatchKeyWord(name, children)) { // 满足搜索条件
                                        dataList.add(groupInfo)
                                    }
                                } else {
                                    dataList.add(groupInfo)
                                }
                                // Writes the fetched info into every child and saves it, so the
                                // next search takes the stored-info path when a non-blank name or
                                // cover came back.
                                children.forEach { child ->
                                    child.groupModelCount = modelCount
                                    child.groupThumbnail = cover
                                    child.groupName = name
                                    getService().insertDownModel(child)
                                }
                            } catch (throwable: Throwable) {
                                // If reading the response or saving a child throws, the group is
                                // still listed with an empty name, so during a search it can only
                                // match through a child name.
                                val groupInfo = SimpleModelInfo<SimpleUserInfo>(
                                    id,
                                    "",
                                    "",
                                    type = children.size
                                ).apply {
                                    this.sortIndex = children.first().id
                                }
                                if (keyWord.isNotEmpty()) { // 搜索中
                                    if (childrenMatchKeyWord(groupInfo.name, children)) { // 满足搜索条件
                                        dataList.add(groupInfo)
                                    }
                                } else {
                                    dataList.add(groupInfo)
                                }
                            }
                        } else {
                            // Fetch failure: the group is listed with an empty name and cover,
                            // exactly like the fallback above.
                            val groupInfo = SimpleModelInfo<SimpleUserInfo>(
                                id,
                                "",
                                "",
                                type = children.size
                            ).apply {
                                this.sortIndex = children.first().id
                            }
                            if (keyWord.isNotEmpty()) { // 搜索中
                                if (childrenMatchKeyWord(groupInfo.name, children)) { // 满足搜索条件
                                    dataList.add(groupInfo)
                                }
                            } else {
                                dataList.add(groupInfo)
                            }
                        }
                    }
                }
            }
            // 下载的组
            val cacheList = DownGroupManager.getAll()
            // Cached download groups are matched with groupMatchesKeyWord, which checks the group
            // name and the names in its children list.
            cacheList.forEach { groupInfo ->
                if (keyWord.isNotEmpty()) { // 搜索中
                    if (groupMatchesKeyWord(groupInfo)) { // 满足搜索条件
                        dataList.add(groupInfo)
                    }
                } else {
                    dataList.add(groupInfo)
                }
            }

            // Lists of zero or one entry need no sorting.
            if (dataList.size > 1) {
                // The selector returns sortIndex for model-table entries, group.id for cached
                // groups, and an empty string for anything else, and entries are ordered from the
                // highest key down.
                dataList.sortWith(compareByDescending {
                    if (it is SimpleModelInfo<*>) {
                        it.sortIndex
                    } else if (it is DownGroupDbInfo) {
                        it.group.id
                    } else ""
                })
            }
            withContext(Dispatchers.Main) {
                // The qualified this is needed because the local dataList shadows the LiveData
                // field of the same name.
                this@SearchGroupViewModel.dataList.value = dataList
            }
        }
    }

    /**
     * 刷新组信息
     */
    fun refreshGroup(item: SimpleModelInfo<*>) {
        // Set before the coroutine starts, so the loading state shows at once and is cleared on
        // both the success and failure paths.
        mLoadingState.value = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A blank item id falls back to groupId for the request.
                val groupId = if (item.id.isBlank()) item.groupId else item.id
                val result = repository.fetchGroupInfoAsync(groupId)//组id
                withContext(Dispatchers.Main) {
                    mLoadingState.value = false
                    // Code 0 means success; if the response then has no groupItem, a minimal bean
                    // built from the item's id and name is posted instead.
                    if (result != null && result.code == 0) {
                        val groupInfo = result.result?.groupItem ?: GroupModelItemBean(
                            id = item.id,
                            name = item.name
                        )
                        mGroupItemState.value = groupInfo
                    } else {
                        // The posted message is null when the response itself is null.
                        mErrorMessage.value = result?.msg
                    }
                }
            } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    mLoadingState.value = false
                    mErrorMessage.value = RetrofitThrowable.transferThrowable(throwable).message
                }
            }
        }
    }

    fun updateGroupDb(item: DownGroupDbInfo) {
        // The status is set to error on the caller's thread before saving, so the in-memory item
        // changes even if the save fails.
        item.group.status = ModelDownStatus.STATUS_ERROR.index
        // Save failures are only logged and are not reported to observers.
        val errorHandler = CoroutineExceptionHandler { _, ex ->
            val throwable = RetrofitThrowable.transferThrowable(ex)
            LogUtils.e("DownGroupZipManager updateDbGroup error code:${throwable.code} msg:${throwable.message}")
        }
        viewModelScope.launch(errorHandler + Dispatchers.IO) {
            getService().saveDownGroupInfo(item)
        }
    }

    /**
     * True if the group name or any child name contains the keyword, ignoring case; a null
     * children list checks only the group name, and an empty keyword matches every group.
     */
    fun groupMatchesKeyWord(info: DownGroupDbInfo): Boolean {
        if (info.group.groupName.containsIgnoreCase(keyWord)) return true
        info.children?.forEach { child ->
            if (child.name.containsIgnoreCase(keyWord)) return true
        }
        return false
    }

    fun childrenMatchKeyWord(groupName: String?, children: ArrayList<DownModelInfoBean>): Boolean {
        // A null group name is treated as empty, so only child names can match in that case.
        if ((groupName ?: "").containsIgnoreCase(keyWord)) return true
        children.forEach { child ->
            if (child.name.containsIgnoreCase(keyWord)) return true
        }
        return false
    }

    fun removeModel(item: SimpleModelInfo<SimpleUserInfo>) {
        // Removes by equality from the same list object and sets it again so observers are
        // notified; it does nothing before the first search has published a list.
        val list = dataList.value
        if (list != null) {
            list.remove(item)
            dataList.value = list
        }
    }

    fun removeGroup(item: DownGroupDbInfo) {
        val list = dataList.value
        if (list != null) {
            list.remove(item)
            dataList.value = list
        }
    }

    /**
     * Declared as a member extension, so it is usable only inside this view model.
     */
    fun String.containsIgnoreCase(keyWord: String): Boolean {
        return this.contains(keyWord, ignoreCase = true)
    }

    /**
     * Only stores the keyword; the caller must run searchGroups afterwards to apply it.
     */
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    override fun onCleared() {
        // Disposables are cleared before the base class finishes clearing the view model.
        repository.clearDisposables()
        super.onCleared()
    }

    fun clearKeyWord() {
        // Reruns the search only when a keyword was actually set, avoiding a reload when it is
        // already empty.
        if (keyWord.isNotEmpty()) {
            keyWord = ""
            searchGroups()
        }
    }

    fun refreshDownloadUrls(item: DownGroupDbInfo) {
        val isExpire =
            item.accChange(LoginConstant.isVip()) || !item.isNotExpireTime//账号切换或过期
        // If the account state is unchanged and the links have not expired, the item is posted as
        // Success right away with no request.
        if (!isExpire) {
            mGroupDbState.value = NetLiveData.Success(item)
            return
        }
        mGroupDbState.value = NetLiveData.Loading
        val children = item.children
        // A group without children is reported as deleted without going to the network.
        if (children.isNullOrEmpty()) {
            mGroupDbState.value =
                NetLiveData.Error(
                    null,
                    0,
                    Utils.getApp().getString(R.string.m_model_has_deleted)
                )
            return
        }
        // The handler posts the converted error back on Main, with an empty message, because the
        // failure is raised on the IO coroutine.
        val errorHandle = CoroutineExceptionHandler { _, ex ->
            viewModelScope.launch(Dispatchers.Main) {
                mGroupDbState.value = NetLiveData.Error(RetrofitThrowable.transferThrowable(ex), 0, "")
            }
        }
        viewModelScope.launch(errorHandle + Dispatchers.IO) {
            val groupId = item.group.groupId
            val data: MutableList<String> = mutableListOf()
            // The request is made with an empty id list and 0 for the group's id.
            val result = repository.fetchMemberDownload(groupId, ArrayList(data), 0)
            if (result.code == 0) {
                val urls = result.result?.downloadUrls ?: mutableListOf()
                // Starts at the current time and ends up as the expiry of the last matched child,
                // which is later applied to the whole group.
                var expire = System.currentTimeMillis()
                var totalSize = 0L
                val deleteList = mutableListOf<DownModelInfoBean>()
                item.children!!.forEach {
                    // Only fileType 0 children get new signed links; other children just add their
                    // size to the total.
                    if (it.fileType == 0) {
                        // A link belongs to a child when its fileId equals the child's modelId.
                        val matchedUrl = urls.find { m -> m.fileId == it.modelId }
                        if (matchedUrl != null) {
                            totalSize += it.fileSize
                            expire = matchedUrl.expire
                            it.updateDownUrl(
                                matchedUrl.signUrl,
                                matchedUrl.expire,
                                0,
                                LoginConstant.isVip()
                            )
                        } else {
                            // An unmatched child is treated as removed on the server: its link is
                            // cleared, its status is set to complete, and it is collected for the
                            // all-deleted check.
                            it.downloadUrl = ""
                            it.status = ModelDownStatus.STATUS_COMPLETE.index
                            deleteList.add(it)
                        }
                    } else {
                        totalSize += it.fileSize
                    }
                }
                // Example: three fileType 0 children with no matching links give 3 == 3 and the
                // group is reported deleted; a single child of another fileType never enters
                // deleteList, so that group can never reach this branch.
                if (deleteList.size == item.children!!.size) {//所有文件全已删除
                    withContext(Dispatchers.Main) {
                        // Marks the group as errored and saves it before the deleted error is
                        // posted.
                        updateGroupDb(item)
                        mGroupDbState.value =
                            NetLiveData.Error(null, result.code, Utils.getApp().getString(R.string.m_model_has_deleted))
                    }
                } else {
                    // Holds the sizes of matched fileType 0 children plus all other children, so
                    // 100 and 50 bytes give 150 even when a third child was unmatched.
                    item.group.tootleSize = totalSize
                    item.group.updateDownUrlState(expire, 0, LoginConstant.isVip())
                    withContext(Dispatchers.Main) {
                        mGroupDbState.value = NetLiveData.Success(item)
                    }
                }
            } else {
                // A non-zero response code is passed through with the server's message.
                withContext(Dispatchers.Main) {
                    mGroupDbState.value =
                        NetLiveData.Error(null, result.code, result.msg)
                }
            }
        }
    }
}
