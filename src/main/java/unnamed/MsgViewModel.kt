package unnamed

import androidx.lifecycle.MutableLiveData
import com.rentetia.modulemsg.model.bean.MsgCommentBean

/**
 * The "@ me" messages list (MsgAtListFragment): pages the comments, replies and contents that mention the user
 * (msg/atMsgList) into [listLiveData], the whole list after each load, and reports each load in
 * [uiStateLiveData].
 */
class MsgViewModel : PagedListViewModel<MsgCommentBean>() {

    val listLiveData = MutableLiveData<List<MsgCommentBean>>()
    val uiStateLiveData = MutableLiveData<ViewState>()

    override fun request(page: Int, callback: ResultCallback2<MutableList<MsgCommentBean>>) =
        repository.loadAtList(page, callback = callback)

    override fun onPage(list: ArrayList<MsgCommentBean>?, state: ViewState) {
        list?.let { listLiveData.value = it }
        uiStateLiveData.value = state
    }
}
