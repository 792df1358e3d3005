package unnamed

import androidx.lifecycle.MutableLiveData
import com.rentetia.modulemsg.model.bean.MsgAssetsCheckBean

/**
 * The assets messages list (MsgAssetsListFragment): pages the user's assets messages (msg/assetsMsgList) into
 * [listData], the whole list after each load, and reports each load in [viewState].
 */
class MsgAssetsViewModel : PagedListViewModel<MsgAssetsCheckBean>() {

    val listData = MutableLiveData<ArrayList<MsgAssetsCheckBean>>()
    val viewState = MutableLiveData<ViewState>()

    override fun request(page: Int, callback: ResultCallback2<MutableList<MsgAssetsCheckBean>>) =
        repository.loadAssetsList(page, callback = callback)

    override fun onPage(list: ArrayList<MsgAssetsCheckBean>?, state: ViewState) {
        list?.let { listData.value = it }
        viewState.value = state
    }
}
