/*
 * Holds a list of group model items for a screen and exposes it, with load, delete, like and
 * share-text states, as LiveData that observers read. Network work runs in viewModelScope on
 * Dispatchers.IO, and every LiveData write happens after switching back to Dispatchers.Main. The
 * instance registers itself with EventBus on creation and unregisters in onCleared. While
 * registered, incoming ModelAttrEvent like changes are applied to matching items. Likes toggled
 * here are applied locally first, then reverted if the repository reports an error.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.LiveData

class GroupModelViewModel : ViewModel() {

    private val repository = ModelRepository()

    private val listStateMutable = MutableLiveData2<NetListLiveData>()
    val listState: LiveData<NetListLiveData> = listStateMutable

    private val itemsMutable = MutableLiveData2<ArrayList<MultiItemEntity>>()
    val items: LiveData<ArrayList<MultiItemEntity>> = itemsMutable

    private val changedPositionMutable = MutableLiveData2<Int>()
    val changedPosition: LiveData<Int> = changedPositionMutable

    private val notifyStateMutable = MutableLiveData2<Any>()
    val notifyState: LiveData<Any> = notifyStateMutable

    private val likeStateMutable = MutableLiveData2<LikeEvent>()
    val likeState: LiveData<LikeEvent> = likeStateMutable

    private val deleteStateMutable = MutableLiveData2<NetLiveData<Boolean>>()
    val deleteState: LiveData<NetLiveData<Boolean>> = deleteStateMutable

    private val shareTextMutable = MutableLiveData2<NetLiveData<String>>()
    val shareText: LiveData<NetLiveData<String>> = shareTextMutable

    /**
     * Set by onItemMoved and cleared when confirmDelete's response arrives; while false,
     * confirmDelete returns true without any request.
     */
    private var batchMode = false

    /**
     * The isRegistered check keeps EventBus from registering the same instance twice; onCleared
     * makes the matching unregister call.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Flips the flag and moves the count by one, so a second call restores both fields, which is
     * how the error path reverts. Example: false and 3 becomes true and 4, then false and 3 again.
     */
    private fun toggleLike(model: GroupModelSimpleBean<*>) {
        model.isLike = !model.isLike
        if (model.isLike) {
            model.likeNum++
        } else {
            model.likeNum--
        }
    }
    /**
     * Loading is emitted before the coroutine starts. Success needs code 0 and a non-null result.
     * The existing list instance is cleared and refilled rather than replaced, and a null list in
     * the response leaves it empty. With 12 items the state is Success(0, 12, true, false).
     * Otherwise Error carries the code and the message, or an empty string when the message is
     * null.
     */
    private fun fetchList() {
        listStateMutable.value = NetListLiveData.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val listResponse = repository.getRepresentList(null)
            val response = listResponse.result
            withContext(Dispatchers.Main) {
                if (listResponse.code == 0 && response != null) {
                    val list = itemsMutable.value ?: arrayListOf()
                    list.clear()
                    response.list?.let(list::addAll)
                    val total = list.size
                    itemsMutable.value = list
                    listStateMutable.value = NetListLiveData.Success(0, total, true, false)
                } else {
                    listStateMutable.value = NetListLiveData.Error(
                        listResponse.code,
                        listResponse.msg ?: "",
                        true
                    )
                }
            }
        }
    }

    fun refresh() {
        fetchList()
    }

    /**
     * Lookup uses indexOf, so the bean's equality decides the match. When no item matches, it
     * returns false with no emission.
     */
    fun removeItem(model: GroupModelSimpleBean<*>): Boolean {
        val list = itemsMutable.value ?: arrayListOf()
        val position = list.indexOf(model)
        if (position == -1) {
            return false
        }
        list.removeAt(position)
        itemsMutable.value = list
        return true
    }

    /**
     * Both arguments are ignored; the only effect is turning batchMode on.
     */
    fun onItemMoved(originItem: MultiItemEntity, targetItem: MultiItemEntity) {
        batchMode = true
    }

    /**
     * A true result means nothing is pending and the caller can proceed at once. A false result
     * means a request was started and its outcome will arrive through shareText. Every item must
     * be a GroupModelSimpleBean here, since the cast is unchecked.
     */
    fun confirmDelete(): Boolean {
        val list = itemsMutable.value ?: arrayListOf()
        if (!batchMode || list.isEmpty()) {
            return true
        }
        shareTextMutable.value = NetLiveData.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val modelIds = list.map {
                (it as GroupModelSimpleBean<*>).id
            }.toList()
            val response = repository.getModelGroupsByIds(modelIds)

            withContext(Dispatchers.Main) {
                // batchMode is reset on both the success and the error path.
                batchMode = false
                if (response.code == 0) {

                    // Names are joined with newlines and no trailing separator, so groups A and B
                    // give "A\nB"; a null result or list gives an empty string.
                    val nameList = buildString {
                        response.result?.list?.forEach {
                            if (this.isNotEmpty()) {
                                this.append("\n")
                            }
                            this.append(it.name)
                        }
                    }
                    shareTextMutable.value = NetLiveData.Success(nameList)

                } else {
                    shareTextMutable.value = NetLiveData.Error(
                        null,
                        response.code,
                        response.msg
                    )
                }
            }
        }

        return false
    }

    /**
     * The item is located by equality, and printUVInfo is always carried from the old model to the
     * new one. With isReplace, the new model takes the old createTime and fills the slot.
     * Otherwise the old object stays and receives fileSize, modelCount and covers. Only
     * changedPosition is emitted, not items.
     */
    fun updateItem(model: GroupModelSimpleBean<*>, isReplace: Boolean) {
        val list = itemsMutable.value ?: arrayListOf()
        val position = list.indexOf(model)
        if (position == -1) {
            return
        }

        // A slot holding another item type is skipped silently.
        val oldModel = list[position] as? GroupModelSimpleBean<*>
            ?: return

        model.printUVInfo = oldModel.printUVInfo
        if (isReplace) {
            model.createTime = oldModel.createTime
            list[position] = model
        } else {
            oldModel.fileSize = model.fileSize
            oldModel.modelCount = model.modelCount
            oldModel.covers = model.covers
        }

        changedPositionMutable.value = position
    }

    override fun onCleared() {
        super.onCleared()
        repository.clearDisposables()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only actionType 1 is handled. The flag is set to the event's value rather than toggled, and
     * a decrement is clamped at 0. return@run stops after the first item with the id, and nothing
     * is emitted when no item matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        when (event.actionType) {
            1 -> {
                val list = itemsMutable.value ?: arrayListOf()
                run {
                    list.forEach { item ->
                        if (item is GroupModelSimpleBean<*> && item.id == event.modelId) {
                            item.isLike = event.isPositive
                            if (event.isPositive) {
                                item.likeNum++
                            } else {
                                item.likeNum--
                                if (item.likeNum < 0) {
                                    item.likeNum = 0
                                }
                            }
                            itemsMutable.value = list
                            return@run
                        }
                    }
                }
            }
        }
    }

    /**
     * Items not in the list are ignored. On success, Success is emitted before removeItem, so
     * observers see it ahead of the shortened list.
     */
    fun deleteItem(model: GroupModelSimpleBean<*>) {
        val list = itemsMutable.value ?: arrayListOf()
        if (!list.contains(model)) {
            return
        }

        deleteStateMutable.value = NetLiveData.Loading
        viewModelScope.launch(Dispatchers.IO) {

            val response = repository.deleteRepresent(model.id)
            withContext(Dispatchers.Main) {
                if (response.code == 0) {
                    deleteStateMutable.value = NetLiveData.Success(true)
                    removeItem(model)
                } else {
                    deleteStateMutable.value = NetLiveData.Error(
                        null,
                        response.code,
                        response.msg
                    )
                }
            }
        }
    }

    /**
     * Out-of-range indexes and items that are not GroupModelSimpleBean are ignored. Pending is
     * emitted with the new state before the request. Success emits Idle and broadcasts the new
     * like state. Error flips the item back and reports the index with the code.
     */
    fun toggleLikeAt(c: Int) {
        val list = itemsMutable.value ?: arrayListOf()
        if (list.isEmpty() || c <= -1 || c >= list.size) {
            return
        }
        val item = list[c]
        if (item is GroupModelSimpleBean<*>) {
            toggleLike(item)
            likeStateMutable.value = LikeEvent.LikePending(c, item)
            repository.updateModelLike(item.id, item.isLike, object : ResultCallback2<Int>{
                override fun onSuccess(t: Int?) {
                    likeStateMutable.value = LikeEvent.LikeIdle
                    EventBus.getDefault().post(ModelListAttrEvent(item.id, item.isLike))
                }

                override fun onError(code: Int, msg: String?, t: Throwable?) {
                    toggleLike(item)
                    likeStateMutable.value = LikeEvent.LikeError(c, item, code, msg)
                }

            })
        }
    }

}
