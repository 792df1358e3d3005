/*
 * Holds a paged list of gcode items for one model, plus the filter state (device types, device
 * class, date range) sent with each page request. setModelInfo starts a device-type fetch, and the
 * result is cached in DeviceTypeManager for the filter dialog. loadFirstPage and loadNextPage run
 * the page request on an IO coroutine and merge the result into a single list on the main
 * dispatcher. Views observe the LiveData fields. The notify channel carries string-tagged events,
 * such as "notifyItem" with an index, instead of replacing the list, so item edits reach the UI
 * without a full reload.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.model.bean.DeviceClassType
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

/**
 * Gcode 列表 ViewModel，管理模型信息、筛选条件、分页状态和设备分类解析。
 */
class GcodeListViewModel : ObservableViewModel() {
    private val repository = CloudSliceRepository()
    private val gcodeListLiveData = MutableLiveData2<ArrayList<GcodeSimpleBean>>()
    val gcodeList: LiveData<ArrayList<GcodeSimpleBean>> = gcodeListLiveData
    private val mutableListState = MutableLiveData2<NetListLiveData>()
    val listState: LiveData<NetListLiveData> = mutableListState
    private val toastLiveData = MutableLiveData2<Any>()
    val toast: LiveData<Any> = toastLiveData
    private val loadingLiveData = MutableLiveData2<Boolean>()
    val loading: LiveData<Boolean> = loadingLiveData
    private val notifyLiveData = MutableLiveData2<Pair<String, Any>>()
    val notify: LiveData<Pair<String, Any>> = notifyLiveData
    private val mutableDeviceTypes = MutableLiveData2<ArrayList<DeviceTypeInfoBean>>()
    val deviceTypes: LiveData<ArrayList<DeviceTypeInfoBean>> = mutableDeviceTypes
    private val selectedFilters = MutableLiveData2<ArrayList<DeviceTypeInfoBean>>()
    val selectedFilterList: LiveData<ArrayList<DeviceTypeInfoBean>> = selectedFilters

    private var modelInfo: SimpleModelInfo<SimpleUserInfo>? = null
    /**
     * The setter also raises a data-binding change, so a bound view sees the new count right away.
     */
    var total: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.total)
        }
    /**
     * Holds the last page that loaded successfully. It is only advanced on success, so after a
     * failed page, loadNextPage asks for the same page again.
     */
    private var pageIndex: Int = 1
    private var keyword: String = ""
    /**
     * Becomes true after the first non-null device-type fetch. From then on, loadDeviceTypes
     * reuses the cached list in DeviceTypeManager instead of calling the repository again.
     */
    private var filterPending: Boolean = false
    /**
     * Read inside the fetch callback, so a refresh that arrives while a fetch is running can still
     * ask for the dialog once data lands.
     */
    private var showDialog: Boolean = false
    private var loadMode: Int = -1

    // loadMode: -1 未加载或加载失败; 0 拉取数据中; 1 数据就绪
    fun setModelInfo(info: SimpleModelInfo<SimpleUserInfo>?) {
        // Setting the model also starts a device-type load without a dialog.
        modelInfo = info
        loadDeviceTypes()
    }

    fun getCurrentModelInfo(): SimpleModelInfo<SimpleUserInfo>? {
        return modelInfo
    }

    fun loadFirstPage() {
        loadGcodePage(1)
    }

    fun loadNextPage() {
        loadGcodePage(pageIndex + 1)
    }

    fun refresh() {
        // With 0, a fetch is in flight, so the call only sets showDialog; the pending onSuccess
        // then opens the dialog. With 1, the data is ready and the dialog opens at once. Any other
        // value refetches with the dialog requested.
        when (loadMode) {
            0 -> {
                loadingLiveData.value = true
                showDialog = true
            }
            1 -> {
                notifyFilterDialog()
            }
            else -> {
                loadingLiveData.value = true
                loadDeviceTypes(isShowDialog = true)
            }
        }
    }

    fun hasActiveFilter(): Boolean {
        return (selectedFilters.value?.isNotEmpty() == true) ||
            startTime.isNotBlank() ||
            endTime.isNotBlank() ||
            deviceClass != DeviceClassType.CLASS_ALL
    }

    fun notifyFilterDialog() {
        // Copies the cached list off the main thread, then publishes on Main. An empty cache
        // publishes nothing, so no dialog event is sent.
        viewModelScope.launch(Dispatchers.Default) {
            val list = ArrayList<DeviceTypeInfoBean>()
            copyDeviceList().forEach { type ->
                list.add(type)
            }
            withContext(Dispatchers.Main) {
                if (list.isNotEmpty()) {
                    mutableDeviceTypes.value = list
                    notifyLiveData.value = Pair("showFilterDialog", true)
                }
            }
        }
    }

    fun parseTime(time: String, isStart: Boolean): Long {
        // A blank date becomes -1, and that value is passed through to fetchGcodePage as-is.
        if (time.isBlank()) {
            return -1
        }
        // isStart is passed through, so the same date can give different millis for the start and
        // end bounds.
        return TimeUtils.instance.parseToMillis(time, "yyyy-MM-dd", isStart)
    }

    var startTime: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.startTime)
        }
    var endTime: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.endTime)
        }
    var deviceClass: DeviceClassType = DeviceClassType.CLASS_ALL
        set(value) {
            field = value
            notifyPropertyChanged(BR.deviceClass)
        }

    fun setTimeRange(startTime: String, endTime: String) {
        this.startTime = startTime
        this.endTime = endTime
    }

    fun applyFilter(filters: ArrayList<DeviceTypeInfoBean>, type: Int?): Boolean {
        // deviceClass is updated even when the type list is unchanged and the method returns
        // false. A null or unknown type becomes CLASS_ALL.
        deviceClass = deviceClassOf(type)
        val current = selectedFilters.value
        // The list counts as unchanged when it has the same size and current contains every new
        // item, whatever the order. Example: [A, B] followed by [B, A] returns false.
        if (current != null && current.size == filters.size && current.containsAll(filters)) {
            return false
        }
        // The existing list is cleared and refilled in place. The LiveData value is only assigned
        // when it was null.
        if (selectedFilters.value == null) {
            selectedFilters.value = ArrayList()
        } else {
            selectedFilters.value?.clear()
        }
        selectedFilters.value?.addAll(filters)
        return true
    }

    private fun loadDeviceTypes(isShowDialog: Boolean = false) {
        // Without a valid login, the method stops at once and only clears the loading flag.
        // loadMode keeps its old value.
        if (!LoginSession.instance.hasValidLogin()) {
            loadingLiveData.value = false
            return
        }
        if (filterPending) {
            showDialog = isShowDialog
            loadMode = 1
            loadingLiveData.value = false
            if (showDialog) {
                notifyFilterDialog()
            }
            return
        }
        // loadMode 0 marks the fetch as in flight, which refresh checks.
        loadMode = 0
        showDialog = isShowDialog
        repository.fetchPrinterListByModel(
            modelInfo?.id,
            object : ResultCallback2<ArrayList<DeviceTypeInfoBean>?> {
                override fun onSuccess(t: ArrayList<DeviceTypeInfoBean>?) {
                    loadingLiveData.value = false
                    if (t != null) {
                        // Only a non-null result fills the shared cache and sets filterPending. A
                        // null result goes to onError with code 0.
                        loadMode = 1
                        filterPending = true
                        DeviceTypeManager.getDeviceTypeList().clear()
                        DeviceTypeManager.getDeviceTypeList().addAll(t)
                        if (showDialog) {
                            notifyFilterDialog()
                        }
                    } else {
                        onError(0, null, null)
                    }
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    loadMode = -1
                    loadingLiveData.value = false
                    // The toast value is either the server message or a string resource id, so
                    // observers must handle both types.
                    toastLiveData.value = msg ?: R.string.load_data_failed_text
                }
            },
        )
    }

    private fun loadGcodePage(targetPage: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // A missing model is sent as an empty id. All filter values are read when the
            // coroutine starts, so changes made during the request apply only to the next load.
            val modelId = modelInfo?.id ?: ""
            val orgNames = getSelectedFilterIds()
            val deviceClassType = deviceClass.v
            val startTimeValue = parseTime(startTime, true)
            val endTimeValue = parseTime(endTime, false)
            val result = repository.fetchGcodePage(
                modelId,
                orgNames,
                deviceClassType,
                startTimeValue,
                endTimeValue,
                page = targetPage,
            )
            withContext(Dispatchers.Main) {
                if (result?.code == 0) {
                    // Page 1 clears the cached list and resets total from the server count. Later
                    // pages append to it.
                    val isRefresh = targetPage == 1
                    pageIndex = targetPage
                    val cache = gcodeListLiveData.value ?: ArrayList()
                    if (isRefresh) {
                        cache.clear()
                        total = result.result?.count ?: 0
                    }
                    // start is the insert position for the adapter. Example: 20 cached items and a
                    // 20-item page give Success(20, 20, false, true). An empty page gives pageSize
                    // 0 and false.
                    val start = cache.size
                    val pageSize = result.result?.list?.size ?: 0
                    if (pageSize > 0) {
                        result.result?.list?.let { cache.addAll(it) }
                    }
                    // The same list instance is reassigned, so gcodeList observers are triggered
                    // even though the object is unchanged.
                    gcodeListLiveData.value = cache
                    mutableListState.value = NetListLiveData.Success(
                        start,
                        pageSize,
                        isRefresh,
                        pageSize > 0,
                    )
                } else {
                    // A null result is reported as code 0 with an empty message. The last argument
                    // marks whether page 1 failed.
                    val errorCode = result?.code ?: 0
                    val errorMsg = result?.msg ?: ""
                    mutableListState.value = NetListLiveData.Error(errorCode, errorMsg, targetPage == 1)
                }
            }
        }
    }

    fun getSelectedFilterIds(): ArrayList<String> {
        if (selectedFilters.value != null) {
            val list = ArrayList<String>()
            for (item in selectedFilters.value!!) {
                val entity: DeviceTypeBaseEntity = item
                // Entries with a blank id are skipped. A null selection gives an empty list.
                if (entity.id.isNotBlank()) {
                    list.add(entity.id)
                }
            }
            return list
        }
        return ArrayList()
    }

    fun copyDeviceList(): ArrayList<DeviceTypeInfoBean> {
        // Returns a new list, so callers can change it without touching the shared
        // DeviceTypeManager cache.
        val list = ArrayList<DeviceTypeInfoBean>()
        list.addAll(DeviceTypeManager.getDeviceTypeList())
        return list
    }

    fun deviceClassOf(type: Int?): DeviceClassType {
        return when (type) {
            DeviceClassType.CLASS_FDM.v -> DeviceClassType.CLASS_FDM
            DeviceClassType.CLASS_LCD.v -> DeviceClassType.CLASS_LCD
            else -> DeviceClassType.CLASS_ALL
        }
    }

    fun removeGcode(bean: GcodeSimpleBean) {
        val list = gcodeListLiveData.value
        // The item is found with indexOf, so it depends on GcodeSimpleBean equality. The removal
        // is announced with its position through notify instead of reassigning gcodeList.
        val index = list?.indexOf(bean) ?: -1
        if (list != null && index != -1) {
            list.removeAt(index)
            notifyLiveData.value = Pair("notifyRemove", index)
        }
    }

    fun removeGcodes(deleted: ArrayList<GcodeSimpleBean>) {
        val list = gcodeListLiveData.value
        if (list != null) {
            // Unlike removeGcode, this reassigns the list, so observers get the whole list again
            // instead of a position.
            list.removeAll(deleted.toSet())
            gcodeListLiveData.value = list
        }
    }

    fun updateGcode(source: GcodeInfoBean) {
        val list = gcodeListLiveData.value
        var index = 0
        // forEach is inline, so return exits updateGcode at the first matching id. The item is
        // updated in place, and only its index is announced.
        list?.forEach { item: GcodeSimpleBean ->
            if (source.id == item.id) {
                item.update(source)
                notifyLiveData.value = Pair("notifyItem", index)
                return
            }
            index += 1
        }
    }

    fun updateGcodeItem(source: GcodeSimpleBean) {
        val list = gcodeListLiveData.value
        var index = 0
        // Same matching as updateGcode, but the source is a list bean. Only the first item with
        // the same id changes.
        list?.forEach { item: GcodeSimpleBean ->
            if (source.id == item.id) {
                item.update(source)
                notifyLiveData.value = Pair("notifyItem", index)
                return
            }
            index += 1
        }
    }

    fun getGcodeItems(): List<GcodeSimpleBean> {
        // Returns the live backing list when there is one, not a copy.
        return gcodeListLiveData.value ?: ArrayList()
    }

    fun stopGcode(bean: GcodeSimpleBean) {
        loadingLiveData.value = true
        repository.deleteGcode(
            bean.id,
            object : ResultCallback2<Boolean> {
                override fun onSuccess(t: Boolean?) {
                    loadingLiveData.value = false
                    val list = gcodeListLiveData.value
                    // The item is looked up again on success because the list may have changed
                    // while the request was running. If it was removed, no state change is made.
                    val index = list?.indexOf(bean) ?: -1
                    if (list != null && index != -1) {
                        // Sets state to 5 in place, then announces the index so the row redraws.
                        list[index].state = 5
                        notifyLiveData.value = Pair("notifyItem", index)
                    }
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    loadingLiveData.value = false
                    toastLiveData.value = msg ?: com.rentetia.libnet.R.string.error_text_connect
                }
            },
        )
    }

    fun startGcode(bean: GcodeSimpleBean) {
        loadingLiveData.value = true
        repository.deleteRecord(
            bean.id,
            object : ResultCallback2<Boolean> {
                override fun onSuccess(t: Boolean?) {
                    loadingLiveData.value = false
                    val list = gcodeListLiveData.value
                    val index = list?.indexOf(bean) ?: -1
                    if (list != null && index != -1) {
                        // Sets state to 3 in place, and the id is added to SliceStatePoller even
                        // when the item is no longer in the list.
                        list[index].state = 3
                        notifyLiveData.value = Pair("notifyItem", index)
                    }
                    SliceStatePoller.lazyInstance.addGcodeIds(arrayListOf(bean.id))
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    loadingLiveData.value = false
                    toastLiveData.value = msg ?: com.rentetia.libnet.R.string.error_text_connect
                }
            },
        )
    }
}
