/*
 * Loads a paged list of print files from CircleRepository and reports each outcome through
 * netListLiveData. The setters only store the model id, sort, material and device type filters,
 * which take effect on the next loadFirstPage or loadNextPage call. Page 1 replaces the
 * accumulated list and later pages append to it. Each Success event tells observers which range of
 * printFileList changed.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.m.group.model.PrintFileMakesBean
import kotlinx.coroutines.launch

class PrintFileViewModel : ViewModel() {

    private val printFiles = arrayListOf<PrintFileMakesBean>()
    private val repository = CircleRepository()
    /**
     * Last page loaded successfully. It moves only on success, so a failed loadNextPage asks for
     * the same page number again next time.
     */
    private var currentPage = 1

    private val netListState = MutableLiveState<NetListLiveData>()
    val netListLiveData: LiveState<NetListLiveData> = netListState

    private var deviceType: DeviceTypeInfoBean? = null
    private var sortFilter: CircleFilterTypeBean? = null
    private var modelId = ""
    private var material: String? = null
    /**
     * A read-only view of the same list that loadPage mutates.
     */
    val printFileList: List<PrintFileMakesBean> get() = printFiles

    private fun loadPage(page: Int) {
        val deviceTypeInternalName = deviceType?.internalName
        viewModelScope.launch {
            val response = repository.getPrintFileMakes(
                page = page,
                modelId = modelId,
                sortType = sortFilter?.Sort,
                printerId = deviceType?.id,
                materialName = material,
                internalName = deviceType?.internalName
            )
            val isRefresh = page == 1
            val pageData = response?.result
            if (response != null && response.code == 0 && pageData != null) {
                currentPage = page
                if (isRefresh) printFiles.clear()
                // Success carries the range just added. For example, 20 items held plus 10 new
                // gives index 20 and len 10, while an empty page reports hasMore false.
                val startSize = printFiles.size
                val addSize = pageData.list?.size ?: 0
                if (addSize > 0) {
                    printFiles.addAll(pageData.list!!)
                }
                netListState.value = NetListLiveData.Success(
                    index = startSize,
                    len = addSize,
                    isRefresh = isRefresh,
                    hasMore = addSize > 0
                )
            } else {
                // A null response reports code -1 with an empty message. The list and currentPage
                // are left unchanged.
                netListState.value = NetListLiveData.Error(
                    errorCode = response?.code ?: -1,
                    errorMsg = response?.msg ?: "",
                    isRefresh = page == 1
                )
            }
        }
    }

    override fun onCleared() {
        repository.clearDisposables()
        super.onCleared()
    }

    fun loadFirstPage() = loadPage(1)

    fun loadNextPage() = loadPage(currentPage + 1)

    fun setModelId(modelId: String) {
        this.modelId = modelId
    }

    fun setSortFilter(bean: CircleFilterTypeBean) {
        sortFilter = bean
    }

    fun setMaterial(material: String?) {
        this.material = material
    }

    fun setDeviceType(bean: DeviceTypeInfoBean?) {
        deviceType = bean
    }
}
