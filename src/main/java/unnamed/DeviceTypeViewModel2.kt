/*
 * Holds the state of a device-type picker: the selected, available and initial-selection lists, a
 * loading flag, the user's own devices and series sections, with each list exposed read-only as
 * LiveData. loadData fetches on the IO dispatcher through a routed service only when the cached
 * data is empty or a refresh is forced. It then switches to Main and rebuilds everything from
 * DeviceTypeManager. On an initial load it applies the default selection first and snapshots it
 * last. ErrorHandler reads the internal selection fields when a load fails.
 */
package unnamed

import com.didi.drouter.api.DRouter

import androidx.lifecycle.viewModelScope
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulemodel.module.modelstorage.filter.PrinterSortDialog
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.LiveData

class DeviceTypeViewModel2 : ObservableViewModel() {

    internal val selectedMutable = MutableLiveData2<ArrayList<DeviceTypeInfoBean>>()

    val selected: LiveData<ArrayList<DeviceTypeInfoBean>> = selectedMutable

    private val availableMutable = MutableLiveData2<ArrayList<DeviceTypeInfoBean>>()

    val available: LiveData<ArrayList<DeviceTypeInfoBean>> = availableMutable

    private val loadingMutable = MutableLiveData2<Boolean>()

    val loading: LiveData<Boolean> = loadingMutable

    /**
     * Set only when initSelect is true, either by loadData or by ErrorHandler, and always as a
     * copy of the selection at that moment.
     */
    internal val initialSelectionMutable = MutableLiveData2<ArrayList<DeviceTypeInfoBean>>()

    val initialSelection: LiveData<ArrayList<DeviceTypeInfoBean>> = initialSelectionMutable

    var builtInTypes = ArrayList<DeviceTypeInfoBean>()

    val myDevices = ArrayList<DeviceTypeInfoBean>()

    var sections = ArrayList<PrinterSortDialog.PrinterSectionEntity>()

    /**
     * Edits the current list in place and assigns it back so observers are notified; with no list
     * yet, a new one is started. Example: [A] toggled with A gives [], then toggled with B gives
     * [B].
     */
    fun toggleSelection(item: DeviceTypeInfoBean) {
        val selectedList = selectedMutable.value ?: arrayListOf()
        if (item in selectedList) selectedList.remove(item) else selectedList.add(item)
        selectedMutable.value = selectedList
    }

    fun load() {
        loadData(initSelect = true)
    }

    /**
     * Keeps the current selection and always calls the service, even when cached data exists.
     */
    fun reload() {
        loadData(initSelect = false, forceRefresh = true)
    }

    /**
     * Only a logged-in user's devices come first, followed by the built-ins. The id filter keeps
     * the first bean with each id, so a user device hides a built-in with the same id. Example:
     * user [1] plus built-ins [1, 2] gives [user 1, built-in 2].
     */
    private fun buildAvailable() {
        val list = arrayListOf<DeviceTypeInfoBean>()
        val myBeans = DeviceTypeManager.myDeviceResults.map { DeviceTypeConverter.convert(it) }
        if (LoginManager.instance.isLoggedIn()) list.addAll(myBeans)
        list.addAll(DeviceTypeManager.builtInTypes)
        // 去重
        val ids = HashSet<String>()
        val deduped = list.filter { ids.add(it.id) }.toCollection(arrayListOf())
        availableMutable.value = ArrayList(deduped)
    }

    /**
     * Each section holds the list items whose seriesId matches one series, in seriesList order.
     * Items whose seriesId is in no series are left out.
     */
    fun buildMyDevices() {
        builtInTypes = DeviceTypeManager.builtInTypes
        myDevices.clear()
        val myBeans = DeviceTypeManager.myDeviceResults.map { DeviceTypeConverter.convert(it) }
        if (LoginManager.instance.isLoggedIn()) myDevices.addAll(myBeans)
        sections.clear()
        val allList = DeviceTypeManager.seriesData.list
        val grouped = allList.groupBy { it.seriesId }
        for (s in DeviceTypeManager.seriesData.seriesList) {
            sections.add(PrinterSortDialog.PrinterSectionEntity(s, ArrayList(grouped[s.id] ?: emptyList())))
        }
        // Drops series with no items and replaces sections with a new list object.
        sections = sections.filter { it.list.isNotEmpty() }.toCollection(ArrayList())
    }

    fun buildDefaultSelection() {
        val builtInTypes = DeviceTypeManager.builtInTypes
        // Replaces any existing selection with only the built-ins whose isDefaultSelected() is
        // true.
        selectedMutable.value = builtInTypes.filter { it.isDefaultSelected() }.toCollection(arrayListOf())
    }

    fun loadData(initSelect: Boolean, forceRefresh: Boolean = false) {
        loadingMutable.value = true
        CoroutineLauncher.launch(viewModelScope, ErrorHandler(this, initSelect) + Dispatchers.IO) {
            // 优先使用已缓存的设备类型数据，仅在缓存为空或强制刷新时才重新获取
            val hasCachedData = DeviceTypeManager.seriesData.list.isNotEmpty()
                    && DeviceTypeManager.builtInTypes.isNotEmpty()
            // If getService() returns null, no fetch happens and the cached data is used as it is.
            if (!hasCachedData || forceRefresh) {
                val serviceProvider =
                    DRouter.build(ServiceContract::class.java).getService()
                serviceProvider?.checkAvailable()
            }
            // Hop back to Main before the LiveData values and the shared lists are touched.
            CoroutineLauncher.withContext(Dispatchers.Main) {
                loadingMutable.value = false
                // This must run before the snapshot below, so that on first load initialSelection
                // holds the defaults.
                if (initSelect) buildDefaultSelection()
                buildAvailable()
                buildMyDevices()
                if (initSelect) {
                    // 设置初始选中值
                    initialSelectionMutable.value = selectedMutable.value?.let { ArrayList(it) }
                }
            }
        }
    }

}
