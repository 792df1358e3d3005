/*
 * Loads one folder's models page by page into a growing row list and reports each load as a
 * success with its inserted range, or as an error. setFolder has to come first, because refresh
 * and loadMore do nothing without a folder id. The list, changed row index, messages and like
 * rollbacks reach the screen through LiveData. removeModel, updateModel and likeModel edit that
 * same list in place.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelListAttrEvent
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * The models of one folder of My models, a page of 20 at a time (folderList with the folder's
 * id): the folder itself, whether it is the signed-in user's, the rows, and a failed like undone.
 */
class DirectoryModelListViewModel : ViewModel() {

    private val repository = GroupModelRepository(CompositeDisposable())
    private val pageSize = 20
    /**
     * Last page loaded successfully; loadMore asks for the one after it.
     */
    private var pageIndex = 1
    private var folder: ModelFolderBean? = null

    private val modelList = MutableLiveData<ArrayList<MultiItemEntity>>()
    private val loadState = MutableLiveData<NetListLiveData>()
    private val itemChanged = MutableLiveData<Int>()
    private val message = MutableLiveData<Any>()
    private val likeResult = MutableLiveData<Pair<GroupModelSimpleBean<SimpleUserInfo>, Int>>()
    private val isOwner = MutableLiveData(false)

    fun getModelList(): LiveData<ArrayList<MultiItemEntity>> = modelList
    fun getLoadState(): LiveData<NetListLiveData> = loadState
    fun getItemChanged(): LiveData<Int> = itemChanged
    fun getMessage(): LiveData<Any> = message
    fun getLikeResult(): LiveData<Pair<GroupModelSimpleBean<SimpleUserInfo>, Int>> = likeResult
    fun getIsOwner(): LiveData<Boolean> = isOwner

    fun getFolder(): ModelFolderBean? = folder

    fun setFolder(bean: ModelFolderBean?) {
        folder = bean
        val me = LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId
        // True only with a folder and a signed-in user id, and only when the folder has no owner
        // id or the same one. For example, a folder with userId null opened by a signed-in user
        // counts as owned, while no sign-in gives false.
        isOwner.value = bean != null && me != null && (bean.userId == null || bean.userId == me)
    }

    fun refresh() = loadPage(1)

    fun loadMore() = loadPage(pageIndex + 1)

    private fun loadPage(page: Int) {
        val folderId = folder?.id ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.getFolderPage(page, folderId, null, pageSize)
            val result = response.result
            // Results are applied on the main thread because LiveData.value may only be set there.
            withContext(Dispatchers.Main) {
                val isRefresh = page == 1
                if (response.code == 0 && result != null) {
                    // pageIndex moves only on success, so a failed loadMore retries the same page
                    // next time.
                    pageIndex = page
                    // A refresh starts a new list; a later page appends to the list already held.
                    val list = if (isRefresh) ArrayList() else modelList.value ?: ArrayList()
                    val start = list.size
                    val rows = result.list?.mapNotNull { it.getData() } ?: emptyList()
                    list.addAll(rows)
                    modelList.value = list
                    // start and count give the inserted range, and a full page signals more to
                    // load. For example, 20 rows already shown plus 20 new gives start 20, count
                    // 20 and true, while 7 new gives false.
                    loadState.value = NetListLiveData.Success(start, rows.size, isRefresh, rows.size == pageSize)
                } else {
                    // A null message becomes an empty string, and the list keeps its old rows.
                    loadState.value = NetListLiveData.Error(response.code, response.msg ?: "", isRefresh)
                }
            }
        }
    }

    fun removeModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        val list = modelList.value ?: return
        // Matching uses equals, and observers are told only when a row was removed.
        if (list.remove(model)) {
            modelList.value = list
        }
    }

    /**
     * Replace swaps in the returned model (keeping the listed one's time and remark); otherwise only
     * its size, model count and covers are copied.
     */
    fun updateModel(model: GroupModelSimpleBean<SimpleUserInfo>, isReplace: Boolean) {
        val list = modelList.value ?: return
        val index = list.indexOf(model)
        // A model not in the list gives index -1 and getOrNull returns null, so nothing changes. A
        // row that is not a GroupModelSimpleBean is skipped the same way.
        val current = list.getOrNull(index) as? GroupModelSimpleBean<*> ?: return
        if (isReplace) {
            model.createTime = current.createTime
            model.remark = current.remark
            list[index] = model
        } else {
            current.fileSize = model.fileSize
            current.modelCount = model.modelCount
            current.covers = model.covers
        }
        // Observers get the row position so only that row is redrawn.
        itemChanged.value = index
    }

    /**
     * The row shows the new state first; a failed like is reported back so the row flips again.
     */
    fun likeModel(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        repository.updateModelLike(model.id, model.isLike, object : ResultCallback2<Int> {
            override fun onSuccess(result: Int?) {
                EventBus.getDefault().post(ModelListAttrEvent(model.id, model.isLike))
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                likeResult.value = Pair(model, position)
                // For codes 512 and 513 the model is also dropped from the list.
                if (code == 512 || code == 513) {
                    removeModel(model)
                }
                if (!msg.isNullOrEmpty()) {
                    message.value = msg
                }
            }
        })
    }

    override fun onCleared() {
        repository.release()
        super.onCleared()
    }
}
