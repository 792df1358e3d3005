package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rentetia.modulemsg.model.bean.MsgAiCheckBean

/**
 * The AI alerts list (MsgAICheckListFragment): pages the user's AI check messages (msg/aiCheckMsgList) into
 * [listData], the whole list after each load, and reports each load in [stateData].
 */
class MsgAiCheckViewModel : PagedListViewModel<MsgAiCheckBean>() {

    private val listLiveData = MutableLiveData<ArrayList<MsgAiCheckBean>>()
    private val stateLiveData = MutableLiveData<ViewState>()

    fun listData(): LiveData<ArrayList<MsgAiCheckBean>> = listLiveData

    fun stateData(): LiveData<ViewState> = stateLiveData

    override fun request(page: Int, callback: ResultCallback2<MutableList<MsgAiCheckBean>>) =
        repository.loadAiCheckList(page, callback = callback)

    override fun onPage(list: ArrayList<MsgAiCheckBean>?, state: ViewState) {
        list?.let { listLiveData.value = it }
        stateLiveData.value = state
    }
}
