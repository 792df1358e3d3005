/*
 * Backs a G-code picker screen: it fetches G-code lists for a target printer, arranges them into
 * grouped rows for an adapter, and checks whether a chosen file can be printed on that printer.
 * Network calls run on Dispatchers.IO through the repository, and results are applied on the main
 * thread, where strictList and alternativeList are updated and merged by buildListItems, or shown
 * flat for the official tab and for keyword search. configureDevice must run before any load,
 * because every request reads the device fields, tab, keyword and time range held here. Expanded
 * and "more" flags and the page indices are shared between the load, collapse and toggle methods.
 * checkGcode starts the printability flow, which ends in exactly one of strictResult,
 * alternativeResult or errorResult, or in no event when the server returns a non-object result.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.common.DevicePrintMatchType
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.module.gocde.select.SelectGCodeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData

/**
 * G‑code 选择页的 ViewModel。
 * - 管理严格匹配 / 备选方案两组列表；
 * - 处理设备校验、筛选参数与分页；
 */
class GcodeSelectViewModel : ObservableViewModel() {

    /* ========= 本地状态 ========= */
    private var previewCount: Int = 3                 // 预览保留的条目数
    private var deviceType: Int = 1                   // 设备类型
    private var tabType: Int = SelectGCodeActivity.TAB.CLOUD.v // 当前顶级 tab
    private var deviceTypeInfo: DeviceTypeInfoBean? = null
    private var deviceName: String? = null
    private var nozzleDiameter: Float? = null
    private var maxNozzleTemp: Int? = null
    private var maxBedTemp: Int? = null
    private var loading: Boolean = false
    private var cloudLoading: Boolean = false
    private var moreStrict: Boolean = false
    private var moreAlternative: Boolean = false
    private var strictExpanded: Boolean = false
    private var alternativeExpanded: Boolean = false
    /**
     * -1 means the bound is unset; hasTimeRange treats either bound other than -1 as an active
     * filter.
     */
    private var startTime: Long = -1                  // 时间筛选
    private var endTime: Long = -1
    private var keyword: String = ""                  // 搜索关键字

    /** 合并后用于普通 tab 的可观察列表。 */
    private val listResult = MutableLiveData2<ArrayList<MultiItemEntity>>()
    private val listResultLive: LiveData<ArrayList<MultiItemEntity>> = listResult

    private val listStateResult = MutableLiveData2<NetListLiveData>()
    private val listStateResultLive: LiveData<NetListLiveData> = listStateResult

    private val errorResult = MutableLiveData2<Any?>()
    private val errorResultLive: LiveData<Any?> = errorResult

    /** UI 层滚动定位指令，first=起始位置，second=移除的条目数。 */
    private val positionResult = MutableLiveData2<Pair<Int, Int>>()
    private val positionResultLive: LiveData<Pair<Int, Int>> = positionResult

    /** 校验 G-code 时的 loading 状态。 */
    private val loadingResult = MutableLiveData2<Boolean>()
    private val loadingResultLive: LiveData<Boolean> = loadingResult

    private val repository = CloudSliceRepository()

    /** 各来源原始列表，便于折叠时恢复。 */
    private val strictList: ArrayList<GcodeSimpleBean> = ArrayList()
    /**
     * Null until loadFirstSelect first replaces it, so code below reads it with null-safe calls;
     * an empty but non-null list changes what isListEmpty returns.
     */
    private var alternativeList: ArrayList<GcodeSimpleBean>? = null
    /**
     * Search paging starts at 1, and strict and alternative paging start at 0, so "index + 1" asks
     * for page 1 before anything has loaded.
     */
    private var searchPageIndex = 1
    private var strictPageIndex = 0
    private var alternativePageIndex = 0

    /** G-code 可打印校验的结果：成功 / 错误。 */
    private val strictResult = MutableLiveData2<NetLiveData<Triple<GcodeSimpleBean, DeviceTypeInfoBean, Int>>>()
    private val strictResultLive: LiveData<NetLiveData<Triple<GcodeSimpleBean, DeviceTypeInfoBean, Int>>> = strictResult

    /** 切片参数与设备不符时的提醒，第三项为提示文案的资源 id。 */
    private val alternativeResult = MutableLiveData2<NetLiveData<Triple<GcodeSimpleBean, DeviceTypeInfoBean, Int>>>()
    private val alternativeResultLive: LiveData<NetLiveData<Triple<GcodeSimpleBean, DeviceTypeInfoBean, Int>>> = alternativeResult

    fun getStrictResult(): LiveData<NetLiveData<Triple<GcodeSimpleBean, DeviceTypeInfoBean, Int>>> = strictResultLive

    fun getPositionLiveData(): LiveData<Pair<Int, Int>> = positionResultLive

    fun getListLiveData(): LiveData<ArrayList<MultiItemEntity>> = listResultLive

    fun getDeviceType(): Int = deviceType

    fun getEndTime(): Long = endTime

    fun getKeyword(): String = keyword

    fun getListStateLiveData(): LiveData<NetListLiveData> = listStateResultLive

    fun getLoadingResultLive(): LiveData<Boolean> = loadingResultLive

    fun isMoreAlternative(): Boolean = moreAlternative

    fun getAlternativeResult(): LiveData<NetLiveData<Triple<GcodeSimpleBean, DeviceTypeInfoBean, Int>>> = alternativeResultLive

    fun isAlternativeExpanded(): Boolean = alternativeExpanded

    fun isCloudLoading(): Boolean = cloudLoading

    fun isStrictExpanded(): Boolean = strictExpanded

    fun isMoreStrict(): Boolean = moreStrict

    fun isLoading(): Boolean = loading

    fun getStartTime(): Long = startTime

    fun getDeviceTypeInfo(): DeviceTypeInfoBean? = deviceTypeInfo

    fun getErrorLiveData(): LiveData<Any?> = errorResultLive

    /**
     * Either bound alone counts as a range, for example (-1, 1700) still returns true.
     */
    fun hasTimeRange(): Boolean = startTime != -1L || endTime != -1L

    /**
     * A keyword made only of spaces counts as no keyword, so loads take the non-search paths.
     */
    fun hasKeyword(): Boolean = keyword.isNotBlank()

    /**
     * 页面初始化时注入目标设备 / tab 信息。
     */
    fun configureDevice(
        deviceType: Int,
        dn: String,
        deviceNozzleDiameter: Float?,
        maxNozzleTemp: Int?,
        maxBedTemp: Int?,
        deviceTypeInfo: DeviceTypeInfoBean?,
        tab: Int,
    ) {
        this.deviceType = deviceType
        this.deviceName = dn
        this.nozzleDiameter = deviceNozzleDiameter
        this.maxNozzleTemp = maxNozzleTemp
        this.maxBedTemp = maxBedTemp
        this.deviceTypeInfo = deviceTypeInfo
        this.tabType = tab
    }

    /**
     * Returns false when no device info has been set.
     */
    fun isPrintMillDevice(): Boolean = deviceTypeInfo?.is3DPrintMill() ?: false

    /**
     * 校验所选 G-code 能否在当前设备上打印。
     * F022 机型且设置了设备参数时，先比对切片参数（机型、喷嘴直径、温度）。
     */
    fun checkGcode(bean: GcodeSimpleBean?) {
        // With a null bean or no device info nothing happens: no loading flag is raised and no
        // result is dispatched.
        if (bean != null && deviceTypeInfo != null) {
            // Raised on the caller's thread before the coroutine starts; every branch below ends
            // in checkPrintable or checkSliceParams, and each of those clears it.
            loadingResult.value = true
            viewModelScope.launch(Dispatchers.IO) {
                val info = getDeviceTypeInfo()
                // Only F022 models compare slice parameters; any other model goes straight to the
                // server printability query.
                if (info == null || !info.isF022()) {
                    checkPrintable(bean)
                    return@launch
                }
                // Missing device values become 0, and the comparison is skipped only when all
                // three are non-positive; if at least one is set, the comparison runs and a
                // missing nozzle diameter later reports a nozzle mismatch.
                val deviceNozzle = nozzleDiameter ?: 0f
                val deviceMaxNozzleTemp = maxNozzleTemp ?: 0
                val deviceMaxBedTemp = maxBedTemp ?: 0
                if (deviceNozzle <= 0f && deviceMaxNozzleTemp <= 0 && deviceMaxBedTemp <= 0) {
                    checkPrintable(bean)
                    return@launch
                }
                // If the detail request fails, returns a non-zero code or has no result, control
                // falls through to the plain printability check.
                val resp = repository.fetchGcodeInfo(bean.id)
                val result = resp?.result
                if (resp != null && resp.code == 0 && result != null) {
                    val map = result.parameter?.kvParams
                    // Absent or unparsable parameters become 0, and checkSliceParams treats a 0
                    // slice value as out of range or mismatched.
                    val sliceMaxBedTemp = map?.get("max_print_temp_bed")?.toIntOrNull() ?: 0
                    val sliceNozzleTemp = map?.get("max_print_temp_nozzle")?.toIntOrNull() ?: 0
                    val sliceNozzleDiameter = map?.get("nozzle_diameter")?.toFloatOrNull() ?: 0f
                    // checkSliceParams assigns LiveData values directly, so it is called on the
                    // main thread.
                    withContext(Dispatchers.Main) {
                        checkSliceParams(
                            result.generatedByCp,
                            sliceMaxBedTemp,
                            sliceNozzleTemp,
                            sliceNozzleDiameter,
                            result,
                            bean,
                        )
                    }
                    return@launch
                }
                checkPrintable(bean)
            }
        }
    }

    /**
     * 比对切片参数与设备参数，不符时通过 [alternativeResult] 派发提醒，否则继续做可打印校验。
     */
    suspend fun checkSliceParams(
        generatedByCp: Boolean?,
        sliceMaxBedTemp: Int,
        sliceNozzleTemp: Int,
        nozzleDiameter: Float,
        bean: GcodeInfoBean,
        simpleBean: GcodeSimpleBean,
    ) {
        // First rule: an uploaded file that was not generated by the slicer service (generatedByCp
        // null or false) is flagged as unofficial before any parameter is compared.
        if (simpleBean.isUpload && generatedByCp != true) {
            loadingResult.value = false
            alternativeResult.value = NetLiveData.Success(
                Triple(simpleBean, deviceTypeInfo!!, R.string.m_devices_warn_unofficial_slice)
            )
            return
        }
        // Model check compares internalName only, and a slice with no device recorded counts as a
        // model mismatch.
        if (bean.parameter?.device != null && isSameModel(bean.parameter?.device, deviceTypeInfo)) {
            val deviceNozzle = this.nozzleDiameter ?: 0f
            // Nozzle diameters must both be positive and equal exactly as Float values; a device
            // diameter of 0.4 against a slice diameter of 0.6 gives the nozzle mismatch warning.
            if (!(deviceNozzle <= 0f) && !(nozzleDiameter <= 0f) && nozzleDiameter == deviceNozzle) {
                val deviceMaxNozzleTemp = maxNozzleTemp ?: 0
                // Each temperature passes only when both values are positive and the slice value
                // does not exceed the device maximum; for example nozzle 260 against 300 passes,
                // but bed 120 against 110 fails and gives the temperature warning.
                if (deviceMaxNozzleTemp > 0 && sliceNozzleTemp > 0 && sliceNozzleTemp <= deviceMaxNozzleTemp) {
                    val deviceMaxBedTemp = maxBedTemp ?: 0
                    if (deviceMaxBedTemp > 0 && sliceMaxBedTemp > 0 && sliceMaxBedTemp <= deviceMaxBedTemp) {
                        // All checks passed, so the server printability query runs off the main
                        // thread; checkPrintable switches back to Main itself.
                        withContext(Dispatchers.IO) {
                            checkPrintable(simpleBean)
                        }
                        return
                    }
                }
                // Reached when the nozzle matches but either temperature fails.
                loadingResult.value = false
                alternativeResult.value = NetLiveData.Success(
                    Triple(simpleBean, deviceTypeInfo!!, R.string.m_devices_warn_temp_out_of_range)
                )
                return
            }
            loadingResult.value = false
            alternativeResult.value = NetLiveData.Success(
                Triple(simpleBean, deviceTypeInfo!!, R.string.m_devices_warn_nozzle_mismatch)
            )
            return
        }
        // Reached when the model differs or the slice records no device.
        loadingResult.value = false
        alternativeResult.value = NetLiveData.Success(
            Triple(simpleBean, deviceTypeInfo!!, R.string.m_devices_warn_model_mismatch)
        )
    }

    /**
     * 向服务端查询 G-code 在当前设备上是否可打印，结果通过 [strictResult] 派发。
     */
    suspend fun checkPrintable(bean: GcodeSimpleBean) {
        // A null device name is sent as an empty string.
        val resp = repository.selectGcode(bean.id, deviceName ?: "")
        withContext(Dispatchers.Main) {
            loadingResult.value = false
            val result = resp?.result
            if (resp != null && resp.code == 0 && result != null) {
                // A result that is not a JSON object clears the loading flag but dispatches no
                // success or error.
                if (result.isJsonObject) {
                    val printable = result.asJsonObject.get("printable").asInt
                    val deviceTypeMatch = result.asJsonObject.get("deviceTypeMatch").asInt
                    // Only MATCH and UNKNOWN count as printable; any other value becomes an Error
                    // whose message is a reason key, "showDeviceUnPick" when the device type is
                    // NOT_MATCH and "showSizeOver" otherwise.
                    if (printable != DevicePrintMatchType.MATCH.v && printable != DevicePrintMatchType.UNKNOWN.v) {
                        val reason = if (deviceTypeMatch == DevicePrintMatchType.NOT_MATCH.v) "showDeviceUnPick" else "showSizeOver"
                        strictResult.value = NetLiveData.Error(null, 0, reason)
                    } else {
                        // On success the third item is the server's deviceTypeMatch value, so the
                        // UI can tell an exact match from an unknown one.
                        strictResult.value = NetLiveData.Success(
                            Triple(bean, getDeviceTypeInfo()!!, deviceTypeMatch)
                        )
                    }
                }
            } else {
                val msg = resp?.msg
                // errorResult carries either the server's message string or a string resource id,
                // which is why its type is Any?.
                errorResult.value = if (!msg.isNullOrBlank()) resp?.msg else R.string.load_data_error_text
            }
        }
    }

    /**
     * 首次加载严格匹配与备选两组列表。
     */
    fun loadFirstSelect() {
        // Loads one preview page (previewCount rows) of both groups for the first screen; the
        // result resets all group state.
        viewModelScope.launch(Dispatchers.IO) {
            val resp = repository.fetchFirstGcodeSelect(
                deviceType = deviceType,
                printerInterName = deviceTypeInfo?.internalName ?: "",
                isUpload = isUploadTab(),
                startTime = startTime,
                endTime = endTime,
                pageSize = previewCount,
            )
            withContext(Dispatchers.Main) {
                when {
                    resp?.code == 0 -> {
                        val result = resp.result
                        val sid = result?.strictPrinterId
                        // The server may name the strict-match printer; a known type from
                        // DeviceTypeManager replaces deviceTypeInfo, otherwise only the id of the
                        // current info is overwritten, so later queries use that id.
                        if (!sid.isNullOrBlank()) {
                            val realInfo = DeviceTypeManager.getDeviceTypes().list.firstOrNull { it.id == sid }
                            if (realInfo != null) {
                                setDeviceTypeInfo(realInfo)
                            } else {
                                deviceTypeInfo?.id = sid
                            }
                        }
                        // Page indices go back to 0 because this response is a preview and not a
                        // numbered page, so the next load asks for page 1.
                        strictPageIndex = 0
                        alternativePageIndex = 0
                        strictList.clear()
                        alternativeList?.clear()
                        alternativeList = ArrayList()
                        result?.strictList?.let { strictList.addAll(it) }
                        result?.alternativeList?.let { alternativeList?.addAll(it) }
                        // Reads as "result is null or the server says there is more": a null
                        // result leaves both "more" flags true.
                        setMoreAlternative(!(result != null && !result.moreAlternative))
                        setMoreStrict(!(result != null && !result.moreStrict))
                        // With no alternatives but more strict rows, page 1 of the strict list is
                        // fetched instead, which replaces the preview rows and dispatches the list
                        // state itself.
                        val needLoadMore = alternativeList?.isEmpty() == true && moreStrict
                        if (needLoadMore) fetchCloudGcodePage(1, true) else {
                            val count = strictList.size + (alternativeList?.size ?: 0)
                            buildListItems()
                            // Success with offset 0 and the combined row count, marked as a reload
                            // with no further paging, since later pages are fetched per group
                            // through toggleLoadMore.
                            listStateResult.value = NetListLiveData.Success(0, count, true, false)
                        }
                    }
                    else -> listStateResult.value = NetListLiveData.Error(resp?.code ?: 0, resp?.msg ?: "", true)
                }
            }
        }
    }

    /**
     * 加载下一页，按是否有关键字与 tab 类型选择接口。
     */
    fun loadNextPage() {
        // Pages only when isListEmpty returns true, which for the official tab means strict rows
        // already exist and for the other tabs means a keyword is set or the alternative list is
        // non-null and empty.
        if (isListEmpty()) {
            if (hasKeyword()) {
                // The official tab pages through fetchOfficialGcodePage with or without a keyword;
                // the keyword is sent as a query parameter there.
                if (tabType == SelectGCodeActivity.TAB.OFFICIAL.v) {
                    fetchOfficialGcodePage(strictPageIndex + 1, true)
                } else {
                    loadSearchPage(searchPageIndex + 1)
                }
            } else {
                if (tabType == SelectGCodeActivity.TAB.OFFICIAL.v) {
                    fetchOfficialGcodePage(strictPageIndex + 1, true)
                } else {
                    fetchCloudGcodePage(strictPageIndex + 1, true)
                }
            }
        }
    }

    /**
     * Loads the alternative group: the same record query as the strict list, but with an empty
     * deviceId and the current printer id passed as exPrinterId.
     */
    fun loadDeviceTypePage(pageIndex: Int) {
        setCloudLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            val resp = repository.queryGcodeRecords(
                deviceType = deviceType,
                deviceId = "",
                type = deviceTypeInfo?.type ?: SliceType.FDM.v,
                startTime = startTime,
                endTime = endTime,
                keyword = keyword,
                exPrinterId = deviceTypeInfo?.id ?: "",
                isUpload = isUploadTab(),
                state = 1,
                page = pageIndex,
            )
            withContext(Dispatchers.Main) {
                setCloudLoading(false)
                if (resp?.code == 0) {
                    // Expanding first means the new page is shown in full rather than cut to
                    // previewCount.
                    setAlternativeExpanded(true)
                    alternativePageIndex = pageIndex
                    // Page 1 starts a new list; later pages append to the existing one.
                    if (pageIndex == 1) {
                        alternativeList?.clear()
                        alternativeList = ArrayList()
                    }
                    val count = resp.result?.list?.size ?: 0
                    if (count > 0) {
                        resp.result?.list?.let { alternativeList?.addAll(it) }
                    }
                    buildListItems()
                    val currentSize = alternativeList?.size ?: 0
                    val totalSize = resp.result?.count ?: 0
                    // More pages remain while fewer rows are held than the server total and the
                    // last page was not empty; 20 held of 25 gives true, while an empty page ends
                    // paging even if the total says otherwise.
                    setMoreAlternative(currentSize < totalSize && count != 0)
                } else {
                    errorResult.value = RetrofitThrowable.resolveErrorMessage(resp?.code ?: 0, resp?.msg ?: "")
                }
            }
        }
    }

    /**
     * 获取设备严格匹配列表；当 [canLoadMore]=true 时通过列表状态派发结果。
     */
    fun fetchCloudGcodePage(pageIndex: Int, canLoadMore: Boolean = false) {
        // The default canLoadMore=false is used by loadMoreStrict, whose errors go to errorResult;
        // the paging callers pass true and get results through listStateResult.
        setLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            val resp = repository.queryGcodeRecords(
                deviceType = deviceType,
                deviceId = deviceTypeInfo?.id ?: "",
                type = deviceTypeInfo?.type ?: SliceType.FDM.v,
                startTime = startTime,
                endTime = endTime,
                keyword = keyword,
                isUpload = isUploadTab(),
                state = 1,
                page = pageIndex,
            )
            withContext(Dispatchers.Main) {
                // The strict group is marked expanded whether or not the request succeeds.
                setStrictExpanded(true)
                setLoading(false)
                if (resp?.code == 0) {
                    val isReload = pageIndex == 1
                    strictPageIndex = pageIndex
                    if (isReload) {
                        strictList.clear()
                    }
                    val count = resp.result?.list?.size ?: 0
                    if (count > 0) {
                        resp.result?.list?.let { strictList.addAll(it) }
                    }
                    buildListItems()
                    val currentSize = strictList.size
                    val totalSize = resp.result?.count ?: 0
                    // Same rule as the alternative group: rows held below the server total and a
                    // non-empty last page.
                    setMoreStrict(currentSize < totalSize && count != 0)
                    if (canLoadMore) {
                        // Success reports offset 0 with this page's size, and a non-empty page is
                        // taken as "can load more".
                        listStateResult.value = NetListLiveData.Success(0, count, isReload, count > 0)
                    }
                } else {
                    val errMsg = resp?.msg ?: ""
                    if (canLoadMore) {
                        listStateResult.value = NetListLiveData.Error(resp?.code ?: 0, errMsg, pageIndex == 1)
                    } else {
                        errorResult.value = RetrofitThrowable.resolveErrorMessage(resp?.code ?: 0, errMsg)
                    }
                }
            }
        }
    }

    /**
     * 官方 tab 的分页加载。
     */
    fun fetchOfficialGcodePage(pageIndex: Int, canLoadMore: Boolean) {
        // Official-tab pages are requested ten at a time, filtered by the printer's
        // printerDeviceId, and shown as one flat list.
        setLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            val resp = repository.queryGcodeByDevice(
                keyword = keyword,
                startTime = startTime,
                endTime = endTime,
                page = pageIndex,
                pageSize = 10,
                deviceId = deviceTypeInfo?.printerDeviceId ?: "",
            )
            withContext(Dispatchers.Main) {
                setStrictExpanded(true)
                setLoading(false)
                if (resp?.code == 0) {
                    val isReload = pageIndex == 1
                    strictPageIndex = pageIndex
                    if (isReload) {
                        strictList.clear()
                    }
                    val size = resp.result?.list?.size ?: 0
                    if (size > 0) {
                        resp.result?.list?.let { strictList.addAll(it) }
                    }
                    // The official tab skips the group headers and footers and shows strictList as
                    // a flat list.
                    showStrictItems()
                    val currentSize = strictList.size
                    val totalSize = resp.result?.count ?: 0
                    // Same as "current size below total and last page not empty"; with 10 of 30
                    // held after page 1 this gives true, and that flag is also what the list state
                    // reports.
                    setMoreStrict(!(currentSize >= totalSize || size == 0))
                    if (canLoadMore) {
                        listStateResult.value = NetListLiveData.Success(0, size, isReload, moreStrict)
                    }
                } else {
                    val errMsg = resp?.msg ?: ""
                    if (canLoadMore) {
                        listStateResult.value = NetListLiveData.Error(resp?.code ?: 0, errMsg, pageIndex == 1)
                    } else {
                        errorResult.value = RetrofitThrowable.resolveErrorMessage(resp?.code ?: 0, errMsg)
                    }
                }
            }
        }
    }

    /**
     * 将已缓存的数据按照折叠策略合并到最终展示列表。
     */
    private fun buildListItems() {
        // The ArrayList held by the LiveData is cleared and refilled in place, then assigned again
        // so observers are notified.
        val list = listResultLive.value ?: ArrayList()
        list.clear()
        // With both groups empty the list is published empty, with no headers.
        if (strictList.isEmpty() && alternativeList.isNullOrEmpty()) {
            listResult.value = list
            return
        }

        // 严格匹配分组头
        list.add(CommonAdapterItem(itemViewType = 2))
        if (strictExpanded) {
            list.addAll(strictList)
        } else if (strictList.size < previewCount) {
            list.addAll(strictList)
        } else {
            list.addAll(strictList.subList(0, previewCount))
        }

        // The strict footer appears only when alternatives exist as well, and only when rows are
        // hidden or more pages remain.
        if ((strictList.size > previewCount || moreStrict) && !alternativeList.isNullOrEmpty()) {
            // 严格匹配的展开 / 更多
            list.add(CommonAdapterItem(itemViewType = 4))
        }
        if (!alternativeList.isNullOrEmpty()) {
            // 备选分组头
            list.add(CommonAdapterItem(itemViewType = 3))
            // The alternative group follows the same collapse rule as the strict group.
            if (alternativeExpanded) {
                list.addAll(alternativeList ?: ArrayList())
            } else if ((alternativeList?.size ?: 0) < previewCount) {
                list.addAll(alternativeList ?: ArrayList())
            } else {
                val subList = alternativeList?.subList(0, previewCount) ?: ArrayList()
                list.addAll(subList)
            }

            // With previewCount 3, strict 5 collapsed with moreStrict false, and 2 alternatives
            // with moreAlternative false, the list becomes header 2, three strict rows, footer 4,
            // header 3, two alternative rows, and no footer 5.
            if ((alternativeList?.size ?: 0) > previewCount || moreAlternative) {
                // 备选的展开 / 更多
                list.add(CommonAdapterItem(itemViewType = 5))
            }
        }

        listResult.value = list
    }

    /**
     * 官方 tab 的简化展示，直接替换列表而不区分严格/备选。
     */
    fun showStrictItems() {
        // Reuses and refills the displayed ArrayList in place, like buildListItems.
        val list = listResultLive.value ?: ArrayList()
        list.clear()
        list.addAll(strictList)
        listResult.value = list
    }

    /**
     * 折叠备选列表，只保留前 [previewCount] 条，并派发被移除的区间。
     */
    fun collapseAlternatives() {
        // Removes the hidden alternative rows from the displayed list in place without reassigning
        // the LiveData; the UI learns of the change only through positionResult.
        val list = listResultLive.value
        if (list != null) {
            if (alternativeList != null && (alternativeList?.size ?: 0) > previewCount && list.size > previewCount) {
                val lastIndex = list.indexOf(alternativeList!!.last())
                val firstIndex = list.indexOf(alternativeList!![previewCount])
                // Runs only when the first row to hide and the last alternative row both appear in
                // the displayed list in that order.
                if (lastIndex != -1 && firstIndex != -1 && lastIndex >= firstIndex) {
                    val size = alternativeList!!.size
                    // Rows are removed by equality, one call per hidden row.
                    for (i in previewCount until size) {
                        list.remove(alternativeList!![i])
                    }
                    // With 7 alternatives and previewCount 3, four rows starting at the position
                    // of the fourth alternative are reported as removed.
                    positionResult.value = Pair(firstIndex, (alternativeList!!.size - previewCount).coerceAtLeast(0))
                }
            }
        }
    }

    /**
     * 折叠严格匹配列表，只保留前 [previewCount] 条，并派发被移除的区间。
     */
    fun collapseStrict() {
        // Mirrors collapseAlternatives for the strict group; the strict footer row stays in place.
        val list = listResultLive.value
        if (list != null && list.size > previewCount && strictList.size > previewCount) {
            val lastIndex = list.indexOf(strictList.last())
            val firstIndex = list.indexOf(strictList[previewCount])
            if (lastIndex != -1 && firstIndex != -1 && lastIndex >= firstIndex) {
                val size = strictList.size
                for (i in previewCount until size) {
                    list.remove(strictList[i])
                }
                // With 6 strict rows and previewCount 3, the result is (position of the fourth
                // strict row, 3).
                positionResult.value = Pair(firstIndex, (strictList.size - previewCount).coerceAtLeast(0))
            }
        }
    }

    /**
     * 重新加载第一页。
     */
    fun reloadList() {
        // Page 1 is reloaded through the same path loadNextPage uses for the current tab and
        // keyword, except that the cloud tab without a keyword reloads the preview of both groups.
        if (hasKeyword()) {
            if (tabType == SelectGCodeActivity.TAB.OFFICIAL.v) {
                strictPageIndex = 1
                fetchOfficialGcodePage(strictPageIndex, true)
            } else {
                loadSearchPage(1)
            }
        } else {
            if (tabType == SelectGCodeActivity.TAB.OFFICIAL.v) {
                strictPageIndex = 1
                fetchOfficialGcodePage(strictPageIndex, true)
            } else {
                loadFirstSelect()
            }
        }
    }

    /**
     * Only internalName is compared, so two null infos, or two infos with null names, count as the
     * same model.
     */
    fun isSameModel(gCodeDeviceType: DeviceTypeInfoBean?, printDeviceType: DeviceTypeInfoBean?): Boolean {
        return gCodeDeviceType?.internalName == printDeviceType?.internalName
    }

    /**
     * 用关键词和时间条件搜索。
     */
    fun loadSearchPage(pageIndex: Int) {
        // Keyword search returns one flat list that replaces or extends the displayed rows
        // directly and leaves strictList and alternativeList unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            val resp = repository.queryGcodeByModel(
                modelId = "",
                deviceIds = ArrayList(),
                type = deviceTypeInfo?.type ?: SliceType.FDM.v,
                startTime = startTime,
                endTime = endTime,
                keyword = keyword,
                isUpload = isUploadTab(),
                state = 1,
                page = pageIndex,
            )

            withContext(Dispatchers.Main) {
                if (resp?.code == 0) {
                    val isReload = pageIndex == 1
                    searchPageIndex = pageIndex
                    val list = listResultLive.value ?: ArrayList()
                    if (isReload) {
                        list.clear()
                    }
                    // The old size is the insert offset reported to the list state, so the adapter
                    // can insert only the new rows.
                    val oldSize = list.size
                    val newSize = resp.result?.list?.size ?: 0
                    if (newSize > 0) {
                        resp.result?.list?.let { list.addAll(it) }
                    }
                    listResult.value = list
                    listStateResult.value = NetListLiveData.Success(oldSize, newSize, isReload, newSize > 0)
                } else {
                    listStateResult.value = NetListLiveData.Error(resp?.code ?: 0, resp?.msg ?: "", pageIndex == 1)
                }
            }
        }
    }

    /**
     * The upload tab sends isUpload=true to the list queries; every other tab sends false.
     */
    fun isUploadTab(): Boolean = tabType == SelectGCodeActivity.TAB.UPLOAD.v

    fun setDeviceTypeInfo(deviceTypeInfo: DeviceTypeInfoBean?) {
        this.deviceTypeInfo = deviceTypeInfo
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun setAlternativeExpanded(value: Boolean) {
        this.alternativeExpanded = value
        notifyPropertyChanged(BR.alternativeExpanded)
        // When isListEmpty is false, expanding rebuilds every group in full and collapsing removes
        // rows in place.
        if (!isListEmpty()) if (value) buildListItems() else collapseAlternatives()
    }

    fun setMoreAlternative(value: Boolean) {
        this.moreAlternative = value
        notifyPropertyChanged(BR.moreAlternative)
    }

    fun setCloudLoading(value: Boolean) {
        this.cloudLoading = value
        notifyPropertyChanged(BR.cloudLoading)
    }

    fun setStrictExpanded(value: Boolean) {
        this.strictExpanded = value
        // Same as setAlternativeExpanded, but here the rows change before the property change is
        // announced.
        if (!isListEmpty()) if (value) buildListItems() else collapseStrict()
        notifyPropertyChanged(BR.strictExpanded)
    }

    fun setMoreStrict(value: Boolean) {
        this.moreStrict = value
        notifyPropertyChanged(BR.moreStrict)
    }

    fun setLoading(value: Boolean) {
        this.loading = value
        notifyPropertyChanged(BR.loading)
    }

    /**
     * pick=true acts on the strict group and false on the alternative group, and only while
     * isListEmpty is false.
     */
    fun toggleLoadMore(pick: Boolean) {
        if (!isListEmpty()) {
            if (pick) loadMoreStrict() else loadMoreAlternatives()
        }
    }

    fun loadMoreAlternatives() {
        // While the server has more rows, the footer fetches the next alternative page, which also
        // expands the group; otherwise it toggles between expanded and collapsed.
        if (moreAlternative) loadDeviceTypePage(alternativePageIndex + 1) else setAlternativeExpanded(!alternativeExpanded)
    }

    fun loadMoreStrict() {
        // Same rule for the strict group; errors on these pages go to errorResult because
        // canLoadMore stays false.
        if (moreStrict) fetchCloudGcodePage(strictPageIndex + 1) else setStrictExpanded(!strictExpanded)
    }

    /**
     * Passing -1 for a bound clears it, going by hasTimeRange.
     */
    fun setTimeRange(p: Pair<Long, Long>) {
        startTime = p.first
        endTime = p.second
    }

    fun isListEmpty(): Boolean {
        // On the official tab this returns true exactly when strictList holds rows.
        if (tabType == SelectGCodeActivity.TAB.OFFICIAL.v) {
            return strictList.isNotEmpty()
        }

        if (!hasKeyword()) {
            // Without a keyword this returns true only when loadFirstSelect has run and left no
            // alternatives; with a keyword on a non-official tab it always returns true.
            if (alternativeList != null && alternativeList?.isEmpty() == true) return true
            return false
        }
        return true
    }
}
