package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rentetia.modulemsg.model.bean.MsgAiCheckBean

/**
 * The AI alerts list (MsgAICheckListFragment): pages the user's AI check messages (msg/aiCheckMsgList) into
 * [listData], the whole list after each load, and reports each load in [stateData]. Page 1 replaces the rows,
 * later pages append; the page number moves only on success, so a failed loadMore asks for the same page again.
 * An empty page ends paging.
 */
class MsgAiCheckViewModel : BaseViewModel3() {

    private val listLiveData = MutableLiveData<ArrayList<MsgAiCheckBean>>()
    private val stateLiveData = MutableLiveData<ViewState>()

    private val dataList = ArrayList<MsgAiCheckBean>()
    private val repository = PageLoader()
    private var page = 1

    fun listData(): LiveData<ArrayList<MsgAiCheckBean>> = listLiveData

    fun stateData(): LiveData<ViewState> = stateLiveData

    override fun refresh() = loadPage(1)

    override fun loadMore() = loadPage(page + 1)

    private fun loadPage(target: Int) {
        repository.loadAiCheckList(target, callback = object : ResultCallback2<MutableList<MsgAiCheckBean>> {
            override fun onSuccess(result: MutableList<MsgAiCheckBean>?) {
                page = target
                val isRefresh = target == 1
                if (isRefresh) {
                    dataList.clear()
                }
                val start = dataList.size
                val count = result?.size ?: 0
                result?.let { dataList.addAll(it) }
                listLiveData.value = ArrayList(dataList)
                stateLiveData.value = ViewState.Success(start, count, isRefresh, count >= 1)
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                stateLiveData.value = ViewState.Error(code, errorInfo ?: "", target == 1)
            }
        })
    }

    override fun onCleared() {
        repository.release()
    }
}
