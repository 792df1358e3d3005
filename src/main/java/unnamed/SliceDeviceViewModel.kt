/*
 * Backs a printer picker for a sliced GCode file. It loads two server lists of device boxes: those
 * matched to the file and the others. It publishes them through LiveData as titled rows, then
 * checks a picked box against the file. loadFirstPage fetches page 1 of both lists in parallel and
 * merges them. loadNextPage then pages the other list, or the matched list once isLoading is set.
 * The two lists, page counters and has-more flags are changed only in code running on the main
 * dispatcher, and each change ends with updateAdapterList rebuilding the rows. A pick flows
 * through selectBox, verifyBox and printMatchCoroutine into devicePairEvent, while checkBox
 * separately refreshes a box's state into checkBoxEvent.
 */
package unnamed

import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.common.DevicePrintMatchType
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.module.boxlist.mvpcontract.BoxListContract.CheckBoxScene
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.moduledevices.module.selectbox.adapter.SelectDevicesListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ResultCallback2 as ResultCallback

/**
 * The printers offered for a sliced file: those that match it first, then the others, each under
 * its title row. Picking one checks the file against it, then the printer's state.
 */
class SliceDeviceViewModel : ViewModel() {

    private val repository = DeviceBoxRepository()
    private val deviceRepository = IotDevicesRepository2()
    /**
     * Page size sent with every list request, for both the matched and the other list.
     */
    private val pageSize = 10

    /**
     * Read by the list fetchers and by verifyBox, so it should be set through setGCode before
     * either runs.
     */
    private var gCodeInfo: BaseSimpleGCodeBean? = null
    /**
     * When set, its designated devices narrow every list request, and its gcodeIds replace the
     * single file id in the match check.
     */
    private var printFileTask: PrintFileTaskBean? = null

    /**
     * Both lists are cleared and refilled by boxListMergeHandler and only appended to by later
     * page loads.
     */
    private val matchedDevices = ArrayList<DeviceBoxInfoBean>()
    private val otherDevices = ArrayList<DeviceBoxInfoBean>()
    /** The last page of the matched list that was loaded (0 while the two lists are shown merged). */
    private var onlinePage = 0
    /** The last page of the other list that was loaded. */
    private var unmatchedDevices = 0
    /** Paging goes on over the matched list (set once the other list is empty or paged alone). */
    private var isLoading = false
    /** A next page of the matched list is on its way. */
    private var isMatchedLoading = false
    /**
     * Decides the matched footer row; it is recomputed on every merge or matched page load.
     */
    private var isMatchedHasMore = false
    /**
     * Decides the other-list footer row; a matched page load forces it to false.
     */
    private var isOtherHasMore = false

    /**
     * True from the start of verifyBox until printMatchCoroutine or its failure handler clears it
     * on the main thread.
     */
    private val checkingData = MutableLiveData<Boolean>()
    private val listData = MutableLiveData<List<MultiItemEntity>>()
    private val listEvent = MutableLiveData<NetListLiveData>()
    private val warningEventData = MutableLiveData<Any?>()
    private val devicePairEvent = MutableLiveData<NetLiveData<Any>>()
    private val checkBoxEvent = MutableLiveData<NetLiveData<Any>>()
    private val printConfirmEvent = MutableLiveData<NetLiveData<Any>>()
    private val selectEvent = MutableLiveData<NetLiveData<Any>>()

    fun getLoadingState(): LiveData<Boolean> = checkingData
    fun getListData(): LiveData<List<MultiItemEntity>> = listData
    fun getListState(): LiveData<NetListLiveData> = listEvent
    /**
     * The getter names differ from the fields: toasts come from warningEventData, the print check
     * from devicePairEvent and the refreshed box state from checkBoxEvent.
     */
    fun getToastMessage(): LiveData<Any?> = warningEventData
    fun getPrintCheckResult(): LiveData<NetLiveData<Any>> = devicePairEvent
    fun getDeviceInfoResult(): LiveData<NetLiveData<Any>> = checkBoxEvent
    fun getPrintConfirmResult(): LiveData<NetLiveData<Any>> = printConfirmEvent
    fun getSelectResult(): LiveData<NetLiveData<Any>> = selectEvent

    /**
     * Without a GCode, verifyBox returns at once without showing loading or sending an event.
     */
    fun setGCode(gCode: BaseSimpleGCodeBean?) {
        gCodeInfo = gCode
    }

    fun setDesignatedTask(task: PrintFileTaskBean?) {
        printFileTask = task
    }

    fun getDesignatedTask(): PrintFileTaskBean? = printFileTask

    private fun currentGCodeInfo(): BaseSimpleGCodeBean? = gCodeInfo

    /** The printer model the file was sliced for. */
    fun getPrinterDisplayName(): String = gCodeInfo?.sliceDevice?.name ?: ""

    /**
     * True after any merge that returned no other devices, which is also when paging switches to
     * the matched list.
     */
    fun isOfflineListEmpty(): Boolean = otherDevices.isEmpty()

    /** Loads the first page of both lists and shows them merged. */
    fun loadFirstPage() {
        // Resets the paging mode so that, unless the merge finds no other devices, later pages
        // come from the other list.
        isLoading = false
        isMatchedLoading = false
        viewModelScope.launch {
            // runCatching turns a thrown request into null, which the merge treats the same as a
            // failed response.
            val matched = async(Dispatchers.IO) { runCatching { matchListFetcher() }.getOrNull() }
            val other = async(Dispatchers.IO) { runCatching { otherListFetcher(1) }.getOrNull() }
            val matchResponse = matched.await()
            val otherResponse = other.await()
            // Runs on the main dispatcher only after both requests finish, so both lists are
            // replaced together.
            boxListMergeHandler(matchResponse, otherResponse)
        }
    }

    /** Loads the next page: of the matched list while it is paged alone, else of the other list. */
    fun loadNextPage() {
        if (isLoading) {
            // Drops a repeated call while a matched page is in flight; boxListLoadHandler clears
            // the flag when the response arrives, whether it succeeded or failed.
            if (isMatchedLoading) return
            isMatchedLoading = true
            // onlinePage advances only on success, so after a merge that set it to 1 this asks for
            // page 2, and a failed page is asked for again.
            val page = onlinePage + 1
            viewModelScope.launch {
                val response = withContext(Dispatchers.IO) { runCatching { matchPageFetcher(page) }.getOrNull() }
                boxListLoadHandler(page, response, true)
            }
        } else {
            // The merge sets unmatchedDevices to 1, so the first call asks for page 2.
            val page = unmatchedDevices + 1
            viewModelScope.launch {
                val response = withContext(Dispatchers.IO) { runCatching { otherListFetcher(page) }.getOrNull() }
                if (response != null && response.code == 0) {
                    unmatchedDevices = page
                    val list = response.result?.list ?: arrayListOf()
                    otherDevices.addAll(list)
                    // Worked example: with count 23 and pages of 10, after page 3 the list holds
                    // 23, so there is nothing more to load; an empty page also ends paging.
                    isOtherHasMore = list.isNotEmpty() && (response.result?.count ?: 0) > otherDevices.size
                    updateAdapterList()
                    listEvent.value = NetListLiveData.Success(0, list.size, false, isOtherHasMore)
                } else {
                    // The third argument false marks this as a next-page error rather than a
                    // refresh error.
                    listEvent.value = NetListLiveData.Error(response?.code ?: 0, response?.msg ?: "", false)
                }
            }
        }
    }

    /**
     * A printer picked from the list: Pair(box, 0) when it can take a print, which then checks it
     * against the file; otherwise Pair(box, the tip that says why not).
     */
    fun selectBox(deviceBean: DeviceBoxInfoBean) {
        // The checks run in order and the first one that fails wins, so an offline box without
        // write permission gets the permission tip.
        val state = when {
            !deviceBean.isActive() -> R.string.m_devices_tips_select_no_match_unactive
            !deviceBean.hasWritePrintPermission() -> R.string.m_devices_tips_select_no_match_permission
            deviceBean.extra.state == DeviceBoxState.OFFLINE -> R.string.m_devices_tips_select_no_match_offline
            deviceBean.extra.state == DeviceBoxState.UPGRADE -> R.string.m_devices_tips_select_no_match_upgrade
            deviceBean.extra.state == DeviceBoxState.WORKING -> R.string.m_devices_tips_select_no_match_busy
            else -> 0
        }
        // The pick is always reported, even when blocked; only state 0 continues to the file
        // check.
        selectEvent.value = NetLiveData.Success(Pair(deviceBean, state))
        if (state == 0) verifyBox(deviceBean)
    }

    /** Checks the picked printer against the file (its model, size and firmware). */
    fun verifyBox(deviceBean: DeviceBoxInfoBean) {
        // Returns silently when no GCode has been set.
        val gCodeBean = currentGCodeInfo() ?: return
        checkingData.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception, including a bad cast or a non-number field read inside
            // printMatchCoroutine's main-thread block, ends here: loading is cleared and a generic
            // error toast is shown.
            runCatching { printMatchCoroutine(gCodeBean, deviceBean) }.onFailure {
                withContext(Dispatchers.Main) {
                    checkingData.value = false
                    warningEventData.value = R.string.load_data_error_text
                }
            }
        }
    }

    /** Fetches the printer's current state (its IoT status read into extra) before printing on it. */
    fun checkBox(deviceBean: DeviceBoxInfoBean, gCodeBean: BaseSimpleGCodeBean, scene: CheckBoxScene) {
        // Runs on viewModelScope's main dispatcher, so the callback sets checkBoxEvent on the main
        // thread.
        checkBoxEvent.value = NetLiveData.Loading
        val callback = BoxCheckCallback(deviceBean, this, gCodeBean, scene)
        viewModelScope.launch {
            val box = repository.getDeviceBoxInfo(deviceBean.deviceName)
            // The callback is called directly here, with a null throwable on error.
            if (box.code == 0) callback.onSuccess(box.result) else callback.onError(box.code, box.msg, null)
        }
    }

    /** The rows shown: each non-empty list under its title, with a footer while it has more. */
    private fun updateAdapterList() {
        // Worked example: three matched boxes with more on the server in merged mode and no others
        // give TITLE_PICK, the three boxes and FOOTER_PICK.
        val rows = ArrayList<MultiItemEntity>()
        if (matchedDevices.isNotEmpty()) {
            rows.add(MultiItemEntity { SelectDevicesListAdapter.TITLE_PICK })
            rows.addAll(matchedDevices)
            // The matched footer appears only in merged mode, since isLoading is true once the
            // matched list is paged alone.
            if (isMatchedHasMore && !isLoading) rows.add(MultiItemEntity { SelectDevicesListAdapter.FOOTER_PICK })
        }
        if (otherDevices.isNotEmpty()) {
            rows.add(MultiItemEntity { SelectDevicesListAdapter.TITLE_OTHER })
            rows.addAll(otherDevices)
            if (isOtherHasMore) rows.add(MultiItemEntity { SelectDevicesListAdapter.FOOTER_OTHER })
        }
        listData.value = rows
    }

    private suspend fun matchPageFetcher(page: Int): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>? {
        // Passes the ids of the task's designated devices, or null when no task is set.
        val deviceIds = printFileTask?.designatedDevice?.map { it.id } as ArrayList<String>?
        return repository.getMatchDeviceList(deviceRepository, currentGCodeInfo()?.id ?: "", deviceIds, true, page, pageSize)
    }

    private suspend fun otherListFetcher(page: Int): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>? {
        val deviceIds = printFileTask?.designatedDevice?.map { it.id } as ArrayList<String>?
        return repository.getMatchDeviceList(deviceRepository, currentGCodeInfo()?.id ?: "", deviceIds, false, page, pageSize)
    }

    /**
     * 检查所选切片文件与设备是否匹配
     */
    private suspend fun printMatchCoroutine(gCodeBean: BaseSimpleGCodeBean, deviceBean: DeviceBoxInfoBean) {
        val gcodeId = gCodeBean.id
        // A task checks all of its own files against the box; without a task, only this file is
        // checked.
        val gcodeIds = printFileTask?.gcodeIds ?: arrayListOf(gcodeId)
        val deviceName = deviceBean.deviceName
        val resultBean = repository.fetchSelectedGCodes(gcodeIds, deviceName)
        withContext(Dispatchers.Main) {
            checkingData.value = false
            // A null response or a non-zero code goes to the toast branch, as does a null result.
            if (resultBean != null && resultBean.code == 0 && resultBean.result != null) {
                val dataObject = resultBean.result as JsonElement
                // A result that is not a JSON object sends no event; only the loading state is
                // cleared.
                if (dataObject.isJsonObject) {
                    // Missing fields read as 0, and 0 is then compared with the
                    // DevicePrintMatchType values like any other number.
                    val printable = if (dataObject.asJsonObject.has("printable")) dataObject.asJsonObject["printable"].asInt else 0
                    val deviceTypeMatch = if (dataObject.asJsonObject.has("deviceTypeMatch")) dataObject.asJsonObject["deviceTypeMatch"].asInt else 0
                    // 机器固件版本是否匹配
                    val firmwareMatch = if (dataObject.asJsonObject.has("printerVersionMatch") && dataObject.asJsonObject["printerVersionMatch"] !is JsonNull) {
                        dataObject.asJsonObject["printerVersionMatch"].asInt
                    } else 0
                    // A firmware mismatch is reported before printable is looked at and overrides
                    // it.
                    if (firmwareMatch == DevicePrintMatchType.NOT_MATCH.v) {
                        // 打印错误提示
                        devicePairEvent.value = NetLiveData.Error(null, 0, "showVersionUn")
                        return@withContext
                    }
                    // The Triple also carries deviceTypeMatch, so a passing check still tells
                    // whether the model matched.
                    if (printable == DevicePrintMatchType.MATCH.v || printable == DevicePrintMatchType.UNKNOWN.v) {
                        // 通过
                        devicePairEvent.value = NetLiveData.Success(Triple(deviceBean, gCodeBean, deviceTypeMatch)) // 切片匹配通过
                    } else {
                        // 不支持打印
                        devicePairEvent.value = NetLiveData.Error(null, 0, if (deviceTypeMatch == DevicePrintMatchType.NOT_MATCH.v) "showDeviceUnPick" else "showSizeOver")
                    }
                }
            } else {
                // 加载失败
                warningEventData.value = if (resultBean?.msg.isNullOrBlank()) R.string.load_data_error_text else resultBean?.msg
            }
        }
    }

    /**
     * Refreshes the picked bean in place and reports it together with the file and scene that
     * checkBox was given.
     */
    private class BoxCheckCallback(
        private val bean: DeviceBoxInfoBean,
        private val viewModel: SliceDeviceViewModel,
        private val gCodeBean: BaseSimpleGCodeBean,
        private val scene: CheckBoxScene
    ) : ResultCallback<DeviceBoxInfoBean> {

        override fun onSuccess(t: DeviceBoxInfoBean?) {
            if (t != null) {
                // Only extra is copied from the fresh box, so the same bean object held in the
                // lists also shows the new state.
                bean.extra = t.extra
            }
            // A null fresh box still reports success, with the bean's old extra left as it was.
            viewModel.checkBoxEvent.value = NetLiveData.Success(Triple(bean, gCodeBean, scene))
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            viewModel.checkBoxEvent.value = NetLiveData.Error(throwable, code, msg)
        }
    }

    /**
     * 可合并的列表数据加载方式
     * 只需要处理匹配列表的页数信息即可
     *
     */
    private fun boxListLoadHandler(pageIndex: Int, response: SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>?, canLoadMore: Boolean) {
        // Once a matched page has been handled, paging stays on the matched list and the other
        // footer is hidden.
        isLoading = true
        isOtherHasMore = false
        // The flag is cleared before the response is checked, so a failed page does not block the
        // next call.
        if (pageIndex > 1) isMatchedLoading = false
        if (response != null && response.code == 0) {
            val isFirstPage = pageIndex == 1
            onlinePage = pageIndex
            if (isFirstPage) {
                // 刷新列表直接清空列表
                matchedDevices.clear()
            }
            val size = response.result?.list?.size ?: 0
            if (size > 0) response.result?.list?.let { matchedDevices.addAll(it) }
            // The first page judges more by count; later pages keep loading until a page comes
            // back empty, for example page 3 with 5 rows still allows page 4.
            isMatchedHasMore = if (isFirstPage) response.result?.count ?: 0 > matchedDevices.size else size > 0
            // 加载列表事件处理
            updateAdapterList()
            if (canLoadMore) {
                listEvent.value = NetListLiveData.Success(0, size, isFirstPage, size > 0)
            }
        } else {
            // 错误提醒
            if (canLoadMore) {
                listEvent.value = NetListLiveData.Error(response?.code ?: 0, response?.msg ?: "", pageIndex == 1)
            } else {
                // With canLoadMore false, an error is shown as a toast instead of a list state.
                warningEventData.value = RetrofitThrowable.resolveErrorMessage(response?.code ?: 0, response?.msg ?: "")
            }
        }
    }

    /**
     * 分别获取到匹配设备和其他设备列表后再合并展示
     *
     */
    private fun boxListMergeHandler(matchResponse: SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>?, otherResponse: SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>?) {
        // Fails only when both responses are missing or non-zero; if just one fails, its list
        // stays empty and the other list is still shown.
        if ((matchResponse == null || matchResponse.code != 0) && (otherResponse == null || otherResponse.code != 0)) {
            // The reported code and message come from the matched response, which gives 0 and an
            // empty message when it is null.
            listEvent.value = NetListLiveData.Error(matchResponse?.code ?: 0, matchResponse?.msg ?: "", true)
            return
        }
        // 处理两个列表
        onlinePage = 0
        unmatchedDevices = 1
        // 先清空数据
        matchedDevices.clear()
        otherDevices.clear()
        // A response with a non-zero code still adds its list when its result holds one.
        matchResponse?.result?.list?.let { matchedDevices.addAll(it) }
        otherResponse?.result?.list?.let { otherDevices.addAll(it) }
        // 是否有更多，依据总数量判断
        isMatchedHasMore = (matchResponse?.result?.count ?: 0) > matchedDevices.size
        isOtherHasMore = (otherResponse?.result?.count ?: 0) > otherDevices.size
        val size = matchedDevices.size + otherDevices.size
        // Without other devices there is nothing to page in merged mode, so matched paging takes
        // over from page 2.
        if (otherDevices.isEmpty()) {
            // 设置在线列表页数
            onlinePage = 1
            isLoading = true
        }
        updateAdapterList()
        // The last flag is true whenever any row came back, not from the has-more flags.
        listEvent.value = NetListLiveData.Success(0, size, true, size > 0)
    }

    /**
     * 获取匹配列表的函数
     */
    private suspend fun matchListFetcher(): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>? {
        val deviceList = printFileTask?.designatedDevice
        // With more than one designated device, no matched query is sent; a default-constructed
        // SimpleResponseBean is handed to the merge instead.
        if ((deviceList?.size ?: 0) > 1) {
            // 指定了多个设备，直接返回空结果
            return SimpleResponseBean()
        }
        // Only page 1 is fetched here, while matchPageFetcher fetches the later matched pages.
        val gCodeId = currentGCodeInfo()?.id ?: ""
        val deviceIds = deviceList?.map { it.id } as ArrayList<String>?
        return repository.getMatchDeviceList(deviceRepository, gCodeId, deviceIds, true, 1, pageSize)
    }
}
