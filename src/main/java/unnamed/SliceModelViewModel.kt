package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Shared by SliceModelPickActivity and its tab pages: the picked group, and the group info and
 * model list loaded for it. The flows replay nothing, so a result is acted on once.
 */
class SliceModelViewModel : ViewModel() {
    private val repository = GroupModelRepository()
    private val sharedGroup = MutableLiveData<GroupModelSimpleBean<SimpleUserInfo>>()
    private val modelList = MutableSharedFlow<NetLiveData<List<ChildModelInfoBean>>>()
    private val groupInfo = MutableSharedFlow<NetLiveData<GroupModelInfoBean>>()
    var selectedId = ""
        private set

    fun sharedGroupLiveData(): MutableLiveData<GroupModelSimpleBean<SimpleUserInfo>> = sharedGroup

    fun modelListFlow(): Flow<NetLiveData<List<ChildModelInfoBean>>> = modelList

    fun groupInfoFlow(): Flow<NetLiveData<GroupModelInfoBean>> = groupInfo

    /** Marks the group as picked; both results go back to Loading until fetchModel brings them. */
    fun selectModel(id: String) {
        selectedId = id
        viewModelScope.launch {
            modelList.emit(NetLiveData.Loading)
            groupInfo.emit(NetLiveData.Loading)
        }
    }

    fun fetchModel(id: String) {
        viewModelScope.launch {
            val info = repository.fetchGroupInfoAsync(id)
            groupInfo.emit(
                if (info.code == 0 && info.result != null) NetLiveData.Success(info.result)
                else NetLiveData.Error(null, info.code, info.msg)
            )
            val children = repository.getChildModelsPage(id, null)
            modelList.emit(
                if (children.code == 0) NetLiveData.Success(children.result?.list.orEmpty())
                else NetLiveData.Error(null, children.code, children.msg)
            )
        }
    }
}
