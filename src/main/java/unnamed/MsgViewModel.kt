package unnamed

import androidx.lifecycle.MutableLiveData
import com.rentetia.modulemsg.model.bean.MsgCommentBean

/**
 * The "@ me" messages list (MsgAtListFragment): pages the comments, replies and contents that mention the user
 * (msg/atMsgList) into [listLiveData], the whole list after each load, and reports each load in
 * [uiStateLiveData]. Page 1 replaces the rows, later pages append; the page number moves only on success, so a
 * failed loadMore asks for the same page again. An empty page ends paging.
 */
class MsgViewModel : BaseViewModel3() {

    val listLiveData = MutableLiveData<List<MsgCommentBean>>()
    val uiStateLiveData = MutableLiveData<ViewState>()

    private val dataList = ArrayList<MsgCommentBean>()
    private val repository = PageLoader()
    private var page = 1

    override fun refresh() = loadPage(1)

    override fun loadMore() = loadPage(page + 1)

    private fun loadPage(target: Int) {
        repository.loadAtList(target, callback = object : ResultCallback2<MutableList<MsgCommentBean>> {
            override fun onSuccess(result: MutableList<MsgCommentBean>?) {
                page = target
                val isRefresh = target == 1
                if (isRefresh) {
                    dataList.clear()
                }
                val start = dataList.size
                val count = result?.size ?: 0
                result?.let { dataList.addAll(it) }
                listLiveData.value = ArrayList(dataList)
                uiStateLiveData.value = ViewState.Success(start, count, isRefresh, count >= 1)
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                uiStateLiveData.value = ViewState.Error(code, errorInfo ?: "", target == 1)
            }
        })
    }

    override fun onCleared() {
        repository.release()
    }
}
