/*
 * Holds the material categories and device types for one model and loads both from
 * CircleRepository in a single IO coroutine. The UI can then filter the categories by the selected
 * device type. A list is replaced only when its response code is 0 and its list is non-null, so a
 * failed call leaves the previous contents in place.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.group.model.MaterialSortBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MaterialSortViewModel : ObservableViewModel() {
    var selectedDeviceType: DeviceTypeInfoBean? = null
    var selectedMaterialSort: MaterialSortBean? = null
    var materialSorts = ArrayList<MaterialSortBean>()
        private set
    var deviceTypes = ArrayList<DeviceTypeInfoBean>()
        private set
    private val repository = CircleRepository()

    /**
     * 过滤出适配当前选中设备类型的材料分类
     *
     * @return 返回符合设备类型的材料分类列表，未选中设备类型时返回全部
     */
    fun getFilteredMaterialSorts(): ArrayList<MaterialSortBean> {
        // 过滤出符合当前选中设备类型的材料
        val filtered = materialSorts.filter { sort ->
            val deviceType = selectedDeviceType
            // With no device type selected, every category passes; otherwise the types must match
            // exactly.
            deviceType == null || deviceType.type == sort.type
        }
        // A new list is returned, so callers can change it without touching materialSorts.
        return ArrayList(filtered)
    }

    /**
     * 加载材料分类数据及该模型对应的设备类型
     *
     * @param modelId 用于查询设备类型的模型ID
     */
    fun loadMaterialSorts(modelId: String) {
        // Both network calls run one after the other in this coroutine on the IO dispatcher and
        // end with viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.getMaterialSortList()
            val commonList = response?.result
            val remoteSorts = commonList?.list

            // Clearing and refilling are switched onto Main instead of mutating the lists from the
            // IO thread.
            if (response?.code == 0 && remoteSorts != null) withContext(Dispatchers.Main) {
                materialSorts.clear()
                // Each remote group's data list is flattened into one list, and a group with a
                // null list adds nothing.
                remoteSorts.forEach { listBean -> listBean.getDataList()?.let(materialSorts::addAll) }
            }

            // Device types are still requested when the category call failed.
            val typesResponse = repository.getDeviceTypeList(modelId)
            val deviceInfoList = typesResponse?.result?.list
            if (typesResponse?.code == 0 && deviceInfoList != null) withContext(Dispatchers.Main) {
                deviceTypes.clear()
                deviceTypes.addAll(deviceInfoList)
            }
        }
    }

}
