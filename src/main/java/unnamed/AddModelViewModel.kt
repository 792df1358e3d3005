package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.model.bean.EncryptState
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The model files of one group for AddModelListActivity (`/model/addModel`): the group's files and its
 * details as flows (the page combines them), the purchased files of a bought group, and the picked files
 * handed back with their group once it is loaded.
 */
class AddModelViewModel : ViewModel() {
    private val repository = GroupModelRepository()

    private val modelList = MutableStateFlow<NetLiveData<ArrayList<ChildModelInfoBean>>>(NetLiveData.Loading)
    private val groupInfo = MutableStateFlow<NetLiveData<GroupModelInfoBean>>(NetLiveData.Loading)

    /** The group's files; Loading until loadModels brings them. */
    val modelListFlow: StateFlow<NetLiveData<ArrayList<ChildModelInfoBean>>> = modelList

    /** The group's details; Loading until loadGroupModels brings them. */
    val groupInfoFlow: StateFlow<NetLiveData<GroupModelInfoBean>> = groupInfo

    /** The purchased files of a bought group (loadPurchasedModels). */
    val modelListLiveData = MutableLiveData<NetLiveData<ArrayList<ChildModelInfoBean>>>()

    /** The picked files, each with its group, once saveSelectedModels has loaded the group. */
    val groupInfoLiveData = MutableLiveData<NetLiveData<ArrayList<ChildModelInfoBean>>>()

    /** Models picked for the print service: only files whose processing finished can be printed there. */
    private var printServerMode = false

    fun setPrintServerMode(printServer: Boolean?) {
        printServerMode = printServer == true
    }

    private fun encryptFilter(): Int? = if (printServerMode) EncryptState.SUC.v else null

    fun loadModels(groupId: String) {
        viewModelScope.launch {
            modelList.value = NetLiveData.Loading
            val res = repository.getChildModelsPage(groupId, encryptFilter())
            modelList.value = if (res.code == 0) NetLiveData.Success(res.result?.list ?: arrayListOf())
            else NetLiveData.Error(null, res.code, res.msg)
        }
    }

    fun loadGroupModels(groupId: String) {
        viewModelScope.launch {
            groupInfo.value = NetLiveData.Loading
            val res = repository.fetchGroupInfoAsync(groupId)
            groupInfo.value = if (res.code == 0 && res.result != null) NetLiveData.Success(res.result)
            else NetLiveData.Error(null, res.code, res.msg)
        }
    }

    /** The files of the group that the user bought. */
    fun loadPurchasedModels(groupId: String) {
        viewModelScope.launch {
            val res = repository.getChildModelsPage(groupId, encryptFilter())
            modelListLiveData.value = if (res.code == 0) {
                NetLiveData.Success(ArrayList(res.result?.list.orEmpty().filter { it.isPurchased && !it.isEncryptError() }))
            } else {
                NetLiveData.Error(null, res.code, res.msg)
            }
        }
    }

    /** Loads the group and hands back the picked files, each carrying the group's id, colour, source and item. */
    fun saveSelectedModels(models: List<ChildModelInfoBean>, groupId: String) {
        groupInfoLiveData.value = NetLiveData.Loading
        viewModelScope.launch {
            val res = repository.fetchGroupInfoAsync(groupId)
            val group = res.result?.groupItem
            groupInfoLiveData.value = if (res.code == 0 && group != null) {
                models.forEach {
                    it.groupId = groupId
                    it.modelColor = group.modelColor
                    it.uploadSource = group.uploadSource
                    it.groupItem = group
                }
                NetLiveData.Success(ArrayList(models))
            } else {
                NetLiveData.Error(null, res.code, res.msg)
            }
        }
    }
}
