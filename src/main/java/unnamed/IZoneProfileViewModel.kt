package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.model.bean.GroupModelSimpleBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The pinned (representative) models of one user's i-zone profile: loads them, toggles likes,
 * removes blocked ones and hands the list, load result, changed rows and messages to the page.
 */
class IZoneProfileViewModel : ViewModel() {

    private val repository = ModelRepository()
    private var userId = 0L
    private var loading = false

    private val modelList = MutableLiveData<List<MultiItemEntity>>()
    private val loadResult = MutableLiveData<LoadResult<Boolean>>()
    private val itemChanged = MutableLiveData<Int>()
    private val toast = MutableLiveData<Any>()
    private val likeEvent = MutableLiveData<LikeEvent>()

    fun modelListData(): LiveData<List<MultiItemEntity>> = modelList
    fun loadResultData(): LiveData<LoadResult<Boolean>> = loadResult
    fun itemChangedData(): LiveData<Int> = itemChanged
    fun toastData(): LiveData<Any> = toast
    fun likeEventData(): LiveData<LikeEvent> = likeEvent

    fun isLoading(): Boolean = loading

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    /** Loads the list again; the load result is true when the user has pinned models. */
    fun refresh() {
        loading = true
        viewModelScope.launch {
            val response = repository.getRepresentList(userId)
            loading = false
            if (response.code == 0) {
                val list = ArrayList<MultiItemEntity>(response.result?.list ?: emptyList())
                modelList.value = list
                loadResult.value = LoadResult.Success(list.isNotEmpty())
            } else {
                loadResult.value = LoadResult.Error(response.code, response.msg)
            }
        }
    }

    /** Puts the returned model in place of the one with its id (replace) or copies its counts onto it. */
    fun updateModel(model: GroupModelSimpleBean<*>, isReplace: Boolean) {
        val list = ArrayList(modelList.value ?: return)
        val position = list.indexOfFirst { it is GroupModelSimpleBean<*> && it.id == model.id }
        if (position == -1) return
        val old = list[position] as GroupModelSimpleBean<*>
        if (isReplace) {
            list[position] = model
            modelList.value = list
        } else {
            old.likeNum = model.likeNum
            old.isLike = model.isLike
            itemChanged.value = position
        }
    }

    /** Flips the like at once and sends it; a failure flips it back. */
    fun toggleLike(position: Int) {
        val item = modelList.value?.getOrNull(position) as? GroupModelSimpleBean<*> ?: return
        flipLike(item)
        likeEvent.value = LikeEvent.LikePending(position, item)
        repository.updateModelLike(item.id, item.isLike, object : ResultCallback2<Int> {
            override fun onSuccess(result: Int?) {
                likeEvent.value = LikeEvent.LikeIdle
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                flipLike(item)
                likeEvent.value = LikeEvent.LikeError(position, item, code, errorInfo)
            }
        })
    }

    /** Takes a model that is blocked or gone off the profile. */
    fun changeBlock(model: GroupModelSimpleBean<*>) {
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) { repository.deleteRepresent(model.id) }
            if (response.code == 0) {
                modelList.value = (modelList.value ?: emptyList()).filterNot { it === model }
            } else {
                toast.value = response.msg
            }
        }
    }

    private fun flipLike(model: GroupModelSimpleBean<*>) {
        model.isLike = !model.isLike
        model.likeNum = if (model.isLike) model.likeNum + 1 else maxOf(0, model.likeNum - 1)
    }

    override fun onCleared() {
        super.onCleared()
        repository.release()
    }
}
