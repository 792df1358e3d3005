/*
 * Loads a paged list of group models for groupInfo and exposes as LiveData the list, the load
 * state, the total count, messages and failed like toggles. loadPage fetches on the IO dispatcher,
 * then switches to Main to mutate the shared list and publish state, so its LiveData writes happen
 * on the main thread. pageIndex advances only after a successful page, so a failed loadMore
 * retries the same page.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

class GroupModelListViewModel : BaseViewModel3() {
    private val modelsLiveData = MutableLiveData2<ArrayList<GroupModelSimpleBean<SimpleUserInfo>>>()
    val models: LiveData<ArrayList<GroupModelSimpleBean<SimpleUserInfo>>> = modelsLiveData

    private val listLiveData = MutableLiveData2<NetListLiveData>()
    val listState: LiveData<NetListLiveData> = listLiveData

    private val messageLiveData = MutableLiveData2<Any>()
    val messageState: LiveData<Any> = messageLiveData

    private val countLiveData = MutableLiveData2<Int>()
    val countState: LiveData<Int> = countLiveData

    private val toggleLiveData = MutableLiveData2<Pair<GroupModelSimpleBean<*>, Int>>()
    val toggleState: LiveData<Pair<GroupModelSimpleBean<*>, Int>> = toggleLiveData

    private val repository = ModelRepository()
    var groupInfo: GroupModelInfoBean? = null
    /**
     * Last page loaded; it starts at 1.
     */
    private var pageIndex = 1

    override fun loadMore() {
        loadPage(pageIndex + 1)
    }

    override fun refresh() {
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = repository.getModelsByIds(groupInfo?.groupItem?.id ?: "", page, 20)
            val result = res.result
            val isRefresh = page == 1
            withContext(Dispatchers.Main) {
                // A nonzero code or a null result is published as Error and leaves pageIndex
                // unchanged.
                if (res.code != 0 || result == null) {
                    listLiveData.value = NetListLiveData.Error(res.code, res.msg ?: "", isRefresh)
                } else {
                    pageIndex = page
                    // The current list instance is mutated in place and set back, so the change is
                    // published through models.
                    val list = modelsLiveData.value ?: arrayListOf()
                    // Example: with 20 models held and page 2 returning 20, the state becomes
                    // Success(20, 20, false, true).
                    val start = list.size
                    val count = result.list?.size ?: 0
                    if (isRefresh) {
                        // The total count is updated only on page 1.
                        countLiveData.value = result.count
                        list.clear()
                    }
                    result.list?.let {
                        list.addAll(it)
                    }
                    modelsLiveData.value = list
                    listLiveData.value =
                        NetListLiveData.Success(start, count, isRefresh, count > 0)
                }
            }
        }
    }

    /**
     * Only failures are handled. The model and its position go to toggleState, and a removed-item
     * code also drops the model from the list. The message falls back to the string resource id
     * R.string.text_fail when msg is blank, which is why messageState holds Any.
     */
    fun toggleLike(model: GroupModelSimpleBean<*>, position: Int) {
        repository.updateModelLike(model.id, model.isLike, object : ResultCallback2<Int> {
            override fun onSuccess(t: Int?) {
            }

            override fun onError(code: Int, msg: String?, t: Throwable?) {
                toggleLiveData.value = model to position
                if (ErrorCodes.isRemovedCode(code)) {
                    removeModel(model)
                }
                messageLiveData.value = if (msg.isNullOrBlank()) R.string.text_fail else msg
            }

        })
    }

    /**
     * Does nothing when the model is not in the list, so no unchanged list is published.
     */
    private fun removeModel(model: GroupModelSimpleBean<*>) {
        val list = modelsLiveData.value ?: arrayListOf()

        if (list.indexOf(model) == -1) {
            return
        }
        list.remove(model)
        modelsLiveData.value = list
    }
}
