package unnamed

import androidx.lifecycle.MutableLiveData
import com.rentetia.modulemsg.model.bean.MsgAssetsCheckBean

/**
 * The assets messages list (MsgAssetsListFragment): pages the user's assets messages (msg/assetsMsgList) into
 * [listData], the whole list after each load, and reports each load in [viewState]. Page 1 replaces the rows,
 * later pages append; the page number moves only on success, so a failed loadMore asks for the same page again.
 * An empty page ends paging.
 */
class MsgAssetsViewModel : BaseViewModel3() {

    val listData = MutableLiveData<ArrayList<MsgAssetsCheckBean>>()
    val viewState = MutableLiveData<ViewState>()

    private val dataList = ArrayList<MsgAssetsCheckBean>()
    private val repository = PageLoader()
    private var page = 1

    override fun refresh() = loadPage(1)

    override fun loadMore() = loadPage(page + 1)

    private fun loadPage(target: Int) {
        repository.loadAssetsList(target, callback = object : ResultCallback2<MutableList<MsgAssetsCheckBean>> {
            override fun onSuccess(result: MutableList<MsgAssetsCheckBean>?) {
                page = target
                val isRefresh = target == 1
                if (isRefresh) {
                    dataList.clear()
                }
                val start = dataList.size
                val count = result?.size ?: 0
                result?.let { dataList.addAll(it) }
                listData.value = ArrayList(dataList)
                viewState.value = ViewState.Success(start, count, isRefresh, count >= 1)
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                viewState.value = ViewState.Error(code, errorInfo ?: "", target == 1)
            }
        })
    }

    override fun onCleared() {
        repository.release()
    }
}
