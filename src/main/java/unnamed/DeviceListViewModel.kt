/*
 * Holds the state of a paged device list screen and exposes it to the view as read-only LiveData
 * views of private MutableLiveData2 fields. Query settings are stored by setQueryParams or changed
 * by the sort, filter and search methods, each of which calls refresh. refresh and loadMore hand
 * the request to the BoxListDataController singleton, and page results are fed in through
 * onPageLoaded or onLoadError, which fill deviceBoxList. In WORKBENCH mode the groups are fetched
 * first, and mergedList is rebuilt as groups followed by devices; other modes display
 * deviceBoxList directly. The per-device methods fetch or change one box through the controller's
 * repository, update the matching list item in place and post a single-item notify event.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NotifyListLiveData
import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceGroupBean
import com.rentetia.moduledevices.model.bean.DeviceGroupParamsBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.rentetia.moduledevices.module.boxlist.mvpcontract.BoxListContract
import com.rentetia.moduledevices.module.boxlist.viewmodel.ClickEvent
import com.rentetia.moduledevices.module.boxlist.viewmodel.ShowPreConfirmIdle
import com.rentetia.moduledevices.module.group.window.DeviceSortBy
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

/**
 * The lists are only touched and the LiveData values only set from callbacks and the main
 * dispatcher; refresh switches back with withContext(Dispatchers.Main) before touching groupList
 * or netListState.
 */
class DeviceListViewModel : BaseViewModel3() {
    private var pageType: DeviceListType = DeviceListType.FromDevice
    private var categoryId: String = ""

    /**
     * This object is mutated in place by changeStateFilter and searchBox, so the instance handed
     * to setQueryParams sees those edits too.
     */
    private var paramsBean: DeviceGroupParamsBean = DeviceGroupParamsBean(BoxListDataController.DeviceListPageType.WORKBENCH)
    private var listPageType: BoxListDataController.DeviceListPageType = BoxListDataController.DeviceListPageType.WORKBENCH
    private var sortBy: DeviceSortBy = DeviceSortBy.STATUS

    /**
     * The last page number given to onPageLoaded; loadMore asks for page + 1. onLoadError leaves
     * it unchanged, so a failed load-more is retried with the same number.
     */
    private var page: Int = 1
    /**
     * deviceBoxList collects devices across pages until a page-1 load clears it; groupList is
     * replaced on each workbench refresh; mergedList is kept only in WORKBENCH mode.
     */
    private val deviceBoxList: ArrayList<DeviceBoxInfoBean> = ArrayList()
    private val groupList: ArrayList<DeviceGroupBean> = ArrayList()
    private val mergedList: ArrayList<MultiItemEntity> = ArrayList()

    private val toastMessage = MutableLiveData2<Any>()
    private val loadingState = MutableLiveData2<Boolean>()
    private val netListState = MutableLiveData2<NetListLiveData>()
    private val notifyListState = MutableLiveData2<NotifyListLiveData<MultiItemEntity>>()
    private val emptyState = MutableLiveData2<Boolean>()
    private val refreshingState = MutableLiveData2<Boolean>()
    private val clickEvent = MutableLiveData2<ClickEvent>()
    private val boxInfoState = MutableLiveData2<DeviceBoxInfoBean>()
    private val preConfirmState = MutableLiveData2<ShowPreConfirmIdle>()

    val toastLive: LiveData<Any> = toastMessage
    val loadingLive: LiveData<Boolean> = loadingState
    val netListLive: LiveData<NetListLiveData> = netListState
    val notifyListLive: LiveData<NotifyListLiveData<MultiItemEntity>> = notifyListState
    val emptyLive: LiveData<Boolean> = emptyState
    val refreshingLive: LiveData<Boolean> = refreshingState
    val clickEvent2: LiveData<ClickEvent> = clickEvent
    val boxInfoLive: LiveData<DeviceBoxInfoBean> = boxInfoState
    val preConfirmLive: LiveData<ShowPreConfirmIdle> = preConfirmState

    /**
     * Returns the backing list itself, not a copy. Positions taken from it, as in requestBoxClick,
     * count the group rows first in WORKBENCH mode.
     */
    fun getDisplayList(): ArrayList<out MultiItemEntity> {
        return if (listPageType == BoxListDataController.DeviceListPageType.WORKBENCH){
            mergedList
        }else{
            deviceBoxList
        }
    }

    fun getBoxList(): ArrayList<DeviceBoxInfoBean> {
        return deviceBoxList
    }

    fun getListPageType(): BoxListDataController.DeviceListPageType {
        return listPageType
    }

    fun getMergedList(): ArrayList<MultiItemEntity> {
        return mergedList
    }

    /**
     * Only stores the settings and starts no load, so refresh must follow. listPageType is read
     * from paramsBean so that the two cannot disagree.
     */
    fun setQueryParams(
        pageType: DeviceListType,
        categoryId: String,
        paramsBean: DeviceGroupParamsBean,
        sortBy: DeviceSortBy
    ) {
        this.pageType = pageType
        this.categoryId = categoryId
        this.paramsBean = paramsBean
        this.sortBy = sortBy
        this.listPageType = paramsBean.listPageType
    }

    fun showEmptyState() {
        emptyState.value = true
    }

    /**
     * A page-1 load replaces the list; other pages append to it. start is the index in
     * deviceBoxList where the new items begin: with 20 items held and page 2 bringing 20 more, the
     * result is Success(20, 20, false, true). hasMore is true for any non-empty page, so only an
     * empty page ends paging.
     */
    fun onPageLoaded(page: Int, data: List<DeviceBoxInfoBean>) {
        val isFetchOfList = page == 1
        this.page = page
        val count = data.size
        val hasMore = count >= 1
        if (isFetchOfList) {
            deviceBoxList.clear()
        }
        val start = deviceBoxList.size
        deviceBoxList.addAll(data)
        refreshMergedList()
        netListState.value = NetListLiveData.Success(start, count, isFetchOfList, hasMore)
    }

    /**
     * A toast is shown only when the code equals the INVALID_TOKEN value and msg has text. A LOAD
     * error rebuilds the merged list and posts Error with the page-1 flag; a RECYCLER error is
     * ignored.
     */
    fun onLoadError(eventType: BoxListDataController.EventType, page: Int, code: Int, msg: String?) {
        val isFetchOfList = page == 1
        if (code == RetrofitThrowableCode.INVALID_TOKEN.v && msg != null && msg.isNotEmpty()) {
            toastMessage.value = msg
        }

        when (eventType) {
            BoxListDataController.EventType.LOAD -> {
                refreshMergedList()
                netListState.value = NetListLiveData.Error(code, msg ?: "", isFetchOfList)
            }
            BoxListDataController.EventType.RECYCLER -> {
            }
        }
    }

    /**
     * When logged out, it posts a page-1 Error with code 0 and sends no request.
     */
    override fun refresh() {
        if (!LoginManager.instance.isLoggedIn()) {
            netListState.value = NetListLiveData.Error(0, "", true)
            return
        }
        if (listPageType == BoxListDataController.DeviceListPageType.WORKBENCH) {
            refreshingState.value = true
            // Catches exceptions thrown by fetchAllGroups, converts them with transferThrowable
            // and logs them. It then posts the Error from a new Main coroutine, because the
            // handler can run on the IO thread.
            val localHandler = CoroutineExceptionHandler { _, throwable ->
                val hex = RetrofitThrowable.transferThrowable(throwable)
                LogUtils.e("DeviceListViewModel getDeviceGroups error:${hex.message}")
                viewModelScope.launch(Dispatchers.Main) {
                    netListState.value = NetListLiveData.Error(hex.code.v, "", true)
                }
            }
            // The workbench loads the groups first; the device list follows once they are in
            viewModelScope.launch(localHandler + Dispatchers.IO) {
                val response = BoxListDataController.getInstance().fetchAllGroups()
                withContext(Dispatchers.Main) {
                    // Devices are requested only after the groups arrive with code 0 and a
                    // non-null result, so a group failure stops the whole refresh. A code-0
                    // response with a null result still yields Error(0, msg, true).
                    if (response != null && response.code == 0 && response.result != null) {
                        groupList.clear()
                        val list = response.result?.list
                        if (list != null) {
                            groupList.addAll(list)
                        }
                        BoxListDataController.getInstance().refreshList(listPageType, categoryId, paramsBean, sortBy)
                    } else {
                        val code = response?.code ?: 0
                        val msg = response?.msg ?: ""
                        netListState.value = NetListLiveData.Error(code, msg, true)
                    }
                }
            }
        } else {
            // Outside WORKBENCH mode no groups are needed, so the device list is refreshed
            // directly.
            BoxListDataController.getInstance().refreshList(listPageType, categoryId, paramsBean, sortBy)
        }
    }

    override fun loadMore() {
        BoxListDataController.getInstance().loadPage(listPageType, page + 1, categoryId, paramsBean, sortBy)
    }

    /**
     * Rebuilds mergedList from scratch, and does nothing in other modes. For example, with 2
     * groups and 3 devices, positions 0–1 are groups and 2–4 are devices.
     */
    fun refreshMergedList() {
        if (listPageType == BoxListDataController.DeviceListPageType.WORKBENCH) {
            mergedList.clear()
            mergedList.addAll(groupList)
            mergedList.addAll(deviceBoxList)
        }
    }

    /**
     * The item is found with indexOf, that is by equals, and the stored object is updated in place
     * rather than swapped for info, so references held elsewhere see the change.
     */
    fun syncBoxInfo(info: DeviceBoxInfoBean) {
        val index = deviceBoxList.indexOf(info)
        if (index != -1) {
            val deviceBoxInfoBean = deviceBoxList[index]
            deviceBoxInfoBean.update(info)
            deviceBoxInfoBean.extra = info.extra
            notifyListState.value = NotifyListLiveData.NotifyItemView(null, deviceBoxInfoBean)
        }
    }

    /**
     * Each of these setters changes one query setting and reloads from page 1 through refresh.
     */
    fun changeSortBy(sortBy: DeviceSortBy) {
        this.sortBy = sortBy
        refresh()
    }

    /**
     * The type argument replaces categoryId, not a field of paramsBean.
     */
    fun changeStateFilter(status: String, type: String) {
        this.paramsBean.deviceState = status
        this.categoryId = type
        refresh()
    }

    fun searchBox(changeKeyWord: String) {
        paramsBean.keyWord = changeKeyWord
        refresh()
    }

    /**
     * On success, the fresh data is copied into the passed boxInfo before the click event is sent.
     * Its position comes from getDisplayList, so it is -1 if the box is absent and includes group
     * rows in WORKBENCH mode. toastMessage holds Any so that it can carry either a text or a
     * string resource id.
     */
    fun requestBoxClick(boxInfo: DeviceBoxInfoBean, scene: BoxListContract.CheckBoxScene) {
        loadingState.value = true
        BoxListDataController.getInstance().repository.fetchBoxInfo(boxInfo.deviceName, object : ResultCallback2<SimpleResponseBean<DeviceBoxInfoBean>> {
            override fun onError(code: Int, msg: String?, e: Throwable?) {
                loadingState.value = false
                toastMessage.value = com.rentetia.moduledevices.R.string.m_devices_tips_request_iot_fail
            }

            override fun onSuccess(t: SimpleResponseBean<DeviceBoxInfoBean>?) {
                loadingState.value = false
                t?.result?.let {
                    boxInfo.update(it)
                    boxInfo.extra = it.extra
                }
                clickEvent.value = ClickEvent(boxInfo, getDisplayList().indexOf(boxInfo), scene)
                BoxListDataController.getInstance().notifyItemView(boxInfo)
            }
        })
    }

    /**
     * A null result is routed to onError(0, "", null). Any non-null Boolean marks the box WORKING
     * locally, resets its common state to 0 and sets taskReadyFlag to -1.
     */
    fun markBoxWorking(boxInfo: DeviceBoxInfoBean) {
        loadingState.value = true
        BoxListDataController.getInstance().repository.setBoxWorking(boxInfo, object : ResultCallback2<Boolean> {
            override fun onSuccess(t: Boolean?) {
                if (t != null) {
                    loadingState.value = false
                    boxInfo.extra.getCommonProperty().state = 0
                    boxInfo.extra.state = DeviceBoxState.WORKING
                    boxInfo.taskReadyFlag = -1
                    notifyListState.value = NotifyListLiveData.NotifyItemView(null, boxInfo)
                } else {
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                loadingState.value = false
                toastMessage.value = msg
            }
        })
    }

    /**
     * An empty display list, or a box not found in deviceBoxList, sets emptyState instead. Only
     * networkType and extra.state are copied at once; the rest arrives through refreshBoxDetail.
     */
    fun updateBoxItem(deviceBoxInfoBean: DeviceBoxInfoBean?) {
        if (deviceBoxInfoBean == null) return
        if (getDisplayList().isEmpty()) {
            emptyState.value = true
            return
        }
        val index = deviceBoxList.indexOf(deviceBoxInfoBean)
        if (index != -1) {
            val info = deviceBoxList[index]
            info.networkType = deviceBoxInfoBean.networkType
            info.extra.state = deviceBoxInfoBean.extra.state
            notifyListState.value = NotifyListLiveData.NotifyItemView(null, info)
            refreshBoxDetail(info)
        } else {
            emptyState.value = true
        }
    }

    /**
     * Errors are silently dropped. updateBoxInfo runs even on a bad response, and in that case
     * FROM_NET copies boxInfo's own unchanged fields back into the list item.
     */
    fun refreshBoxDetail(boxInfo: DeviceBoxInfoBean?) {
        if (boxInfo == null) {
            return
        }
        BoxListDataController.getInstance().repository.fetchBoxInfo(boxInfo.deviceName, object : ResultCallback2<SimpleResponseBean<DeviceBoxInfoBean>> {
            override fun onError(code: Int, msg: String?, e: Throwable?) {}

            override fun onSuccess(t: SimpleResponseBean<DeviceBoxInfoBean>?) {
                if (t != null && t.code == 0 && t.result != null) {
                    boxInfo.extra = t.result!!.extra
                    boxInfo.auths = t.result!!.auths
                    boxInfo.ownerUserId = t.result!!.ownerUserId
                }
                updateBoxInfo(boxInfo, BoxListContract.NotifyEvent.FROM_NET)
            }
        })
    }

    /**
     * A blank or null error message falls back to a string resource id, and a null token is stored
     * as an empty string before boxInfoState is posted.
     */
    fun loadTbToken(boxInfo: DeviceBoxInfoBean) {
        loadingState.value = true
        BoxListDataController.getInstance().repository.queryByDeviceName(boxInfo.deviceName, object : ResultCallback2<String> {
            override fun onError(code: Int, msg: String?, e: Throwable?) {
                loadingState.value = false
                val msg2 = msg
                toastMessage.value = when {
                    msg2 != null && msg2.isNotBlank() -> msg2
                    else -> R.string.load_data_failed_text
                }
            }

            override fun onSuccess(t: String?) {
                loadingState.value = false
                boxInfo.tbToken = t ?: ""
                boxInfoState.value = boxInfo
            }
        })
    }

    /**
     * A box with an empty id is only refetched when the controller's device list holds one with
     * the same deviceName; otherwise the event is dropped. Boxes in the UPGRADE or WORKING state
     * skip the detail refetch. A FROM_EDIT event polls again after 1000 ms, inside viewModelScope,
     * so the poll is cancelled if the ViewModel is cleared first.
     */
    fun onBoxNotifyEvent(boxInfo: DeviceBoxInfoBean?, event: BoxListContract.NotifyEvent) {
        boxInfo?.let {
            if (it.id.isEmpty()) {
                val deviceData = BoxListDataController.getInstance().devices.firstOrNull { device ->
                    device.deviceName == it.deviceName
                }
                if (deviceData != null) {
                    refreshBoxDetail(it)
                }
                return
            }
            updateBoxInfo(it, event)
            if (boxInfo.extra.state != DeviceBoxState.UPGRADE && boxInfo.extra.state != DeviceBoxState.WORKING) {
                refreshBoxDetail(it)
            }
            if (event == BoxListContract.NotifyEvent.FROM_EDIT) {
                viewModelScope.launch {
                    delay(1000)
                    BoxFormatTfStateHelper.instance.onPollData(arrayListOf(boxInfo))
                }
            }
        }
    }

    /**
     * Each event copies only its own fields into the stored item: DETAIL takes extra and print
     * data, EDIT takes extra and name, UPGRADE takes extra, and NET takes extra, auths and owner.
     * The controller is notified even when the box is not in the local list.
     */
    fun updateBoxInfo(boxInfo: DeviceBoxInfoBean?, event: BoxListContract.NotifyEvent) {
        boxInfo?.let {
            val index = deviceBoxList.indexOf(boxInfo)
            if (index != -1) {
                val deviceBoxInfoBean = deviceBoxList[index]
                when (event) {
                    BoxListContract.NotifyEvent.FROM_DETAIL -> {
                        deviceBoxInfoBean.extra = it.extra
                        deviceBoxInfoBean.oldPrintId = it.oldPrintId
                        deviceBoxInfoBean.printingImg = it.printingImg
                    }
                    BoxListContract.NotifyEvent.FROM_EDIT -> {
                        deviceBoxInfoBean.extra = it.extra
                        deviceBoxInfoBean.name = it.name
                    }
                    BoxListContract.NotifyEvent.FROM_UPGRADE -> {
                        deviceBoxInfoBean.extra = it.extra
                    }
                    BoxListContract.NotifyEvent.FROM_NET -> {
                        deviceBoxInfoBean.extra = it.extra
                        deviceBoxInfoBean.extra = it.extra
                        deviceBoxInfoBean.auths = it.auths
                        deviceBoxInfoBean.ownerUserId = it.ownerUserId
                    }
                }
                notifyListState.value = NotifyListLiveData.NotifyItemView(null, deviceBoxInfoBean)
            }
            BoxListDataController.getInstance().notifyItemView(it)
        }
    }

    /**
     * position is not checked here; it is passed through unchanged into ShowPreConfirmIdle along
     * with the boolean result.
     */
    fun requestPreConfirm(position: Int, boxInfo: DeviceBoxInfoBean) {
        loadingState.value = true
        BoxListDataController.getInstance().repository.checkPreConfirmIdle(boxInfo, object : ResultCallback2<Boolean> {
            override fun onSuccess(t: Boolean?) {
                if (t != null) {
                    loadingState.value = false
                    preConfirmState.value = ShowPreConfirmIdle(t, position, boxInfo)
                } else {
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                loadingState.value = false
                toastMessage.value = msg
            }
        })
    }

    /**
     * Only asks the controller to remove the device; the local list changes in removeBox.
     */
    fun unbindBox(boxInfo: DeviceBoxInfoBean?) {
        if (boxInfo == null) {
            return
        }
        BoxListDataController.getInstance().removeDevice(boxInfo)
    }

    /**
     * NotifyNoDataView is posted whenever the display list is empty, even if the box was not
     * found. In WORKBENCH mode the list is empty only when there are no groups either.
     */
    fun removeBox(boxInfo: DeviceBoxInfoBean) {
        val index = deviceBoxList.indexOf(boxInfo)
        if (index != -1) {
            deviceBoxList.removeAt(index)
            refreshMergedList()
            notifyListState.value = NotifyListLiveData.NotifyListView
        }
        if (getDisplayList().size == 0) {
            notifyListState.value = NotifyListLiveData.NotifyNoDataView
        }
    }

    /**
     * Shows a toast chosen by the isOnline result and leaves the lists unchanged.
     */
    fun deleteBox(boxInfo: DeviceBoxInfoBean) {
        BoxListDataController.getInstance().queryBoxState(boxInfo) { isOnline ->
            if (isOnline) {
                toastMessage.value = com.rentetia.baselibrary.R.string.successfully_deleted
            } else {
                toastMessage.value = com.rentetia.moduledevices.R.string.m_devices_tips_del_fail
            }
        }
    }
}
