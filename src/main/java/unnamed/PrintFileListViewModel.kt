/*
 * Keeps two paged lists of G-code records, one per PageData, and turns their selections into
 * PrintFileRecordBean results for the inherited pick flow. Each list is filled by loadPage, which
 * fetches 20 records a page from CloudSliceRepository inside viewModelScope. On the first page it
 * puts matching entries from the inherited records list at the head, and it reports the outcome
 * through that list's liveState. The two lists' counts are summed into the total published by
 * notifyTotalCount, and the slice type is mirrored into its own LiveData. Callers pick a list by
 * passing true for the cloud PageData or false for the local one.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.GCodeContentBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.modulecloudslice.model.bean.GcodeRecordInfoBean
import com.rentetia.modulecloudslice.module.choosecut.PrintFileParamsViewModel
import kotlinx.coroutines.launch

class PrintFileListViewModel : PrintFileParamsViewModel() {

    /**
     * Current page index set by setPageIndex2; only the read-only view below leaves the class.
     */
    private val pageIndexMutable = MutableLiveData<Int>()
    private val pageIndexLive2: LiveData<Int> = pageIndexMutable

    /**
     * Sum of both lists' counts, written only by notifyTotalCount.
     */
    private val totalCountMutable = MutableLiveData<Int>()
    private val totalCountLive: LiveData<Int> = totalCountMutable

    /**
     * Mirror of the slice type, updated on every setSliceType call.
     */
    private val sliceTypeMutable = MutableLiveData<Int>()
    private val sliceTypeLive: LiveData<Int> = sliceTypeMutable

    private val apiService = CloudSliceRepository()

    /**
     * State for the true source; its pending items are the inherited records whose isUpload is
     * false.
     */
    private val cloudPageData = PageData(true)

    /**
     * State for the false source; its pending items are the inherited records whose isUpload is
     * true.
     */
    private val localPageData = PageData(false)

    private fun resetPaging() {
        // Nothing to reset here
    }

    /**
     * Looks the removed item up by id in the cloud list first and only then in the local list, so
     * an id found in both is handled once, in the cloud list. The match is deselected and that
     * list's count drops by one. Once the combined count is zero or less, the slice type is reset
     * to 0.
     */
    override fun onRecordRemoved(item: PrintFileRecordBean?) {
        val record = getRecords(true).firstOrNull {
            it.id == item?.id
        }
        record?.isSelect = false
        if (record != null) {
            getPageData(true).count--
            if (getTotalCount() <= 0)
                setSliceType(0)
        } else {
            val record2 = getRecords(false).firstOrNull {
                it.id == item?.id
            }
            record2?.isSelect = false
            if (record2 != null) {
                getPageData(false).count--
                if (getTotalCount() <= 0)
                    setSliceType(0)
            }
        }
    }

    /**
     * Calls the parent first, then publishes the same value to sliceTypeLive.
     */
    override fun setSliceType(type: Int) {
        super.setSliceType(type)
        sliceTypeMutable.value = type
    }

    /**
     * Converts one list into pick results and reports whether any selected record has no group id
     * and also no entry with the same id in the inherited records list. The record whose id equals
     * unDeletedPrintId is always kept, as a bare bean holding only its id, even when unselected.
     * Other unselected records are dropped.
     */
    private fun collectRecords(sourcesOfLoading: Boolean): Pair<ArrayList<PrintFileRecordBean>, Boolean> {
        var disorderly = false
        val collect = getRecords(sourcesOfLoading).mapNotNull {
            if (unDeletedPrintId == it.id) {
                return@mapNotNull PrintFileRecordBean(id = it.id)
            }
            if (!it.isSelect)
                return@mapNotNull null
            // kvParams gathers the print parameters to pass on, and keys lists every field found
            // missing or empty; keys becomes editKeys.
            val kvParams = hashMapOf<String, String>()
            val keys = arrayListOf<String>()

            if (it.material?.name.isNullOrEmpty())
                keys.add("materialName")
            if (it.sliceDevice?.name.isNullOrEmpty())
                keys.add("printer_type")
            if (it.printTime <= 0)
                keys.add("printTime")
            // FDM records carry layer height, infill density, support and speed; other types carry
            // only layer height and support. Absent values are stored as empty strings and listed
            // in keys. With no kvParams map at all, every expected key counts as missing.
            it.kvParams?.also { map ->
                if (it.type == SliceType.FDM.v) {
                    val layerHeight = map[ParamsFDMKey.LAYER_HEIGHT.v] ?: ""
                    kvParams[ParamsFDMKey.LAYER_HEIGHT.v] = layerHeight
                    if (layerHeight.isEmpty())
                        keys.add(ParamsFDMKey.LAYER_HEIGHT.v)
                    val infill = map[ParamsFDMKey.INFILL_DENSITY.v] ?: ""
                    kvParams[ParamsFDMKey.INFILL_DENSITY.v] = infill
                    if (infill.isEmpty())
                        keys.add(ParamsFDMKey.INFILL_DENSITY.v)
                    val support = map[ParamsFDMKey.SUPPORT_ENABLE.v] ?: ""
                    kvParams[ParamsFDMKey.SUPPORT_ENABLE.v] = support
                    if (support.isEmpty())
                        keys.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                    val speed = map[ParamsFDMKey.SPEED_PRINT.v] ?: ""
                    kvParams[ParamsFDMKey.SPEED_PRINT.v] = speed
                    if (speed.isEmpty())
                        keys.add(ParamsFDMKey.SPEED_PRINT.v)
                } else {
                    val layerHeight = map[ParamsFDMKey.LAYER_HEIGHT.v] ?: ""
                    kvParams[ParamsFDMKey.LAYER_HEIGHT.v] = layerHeight
                    if (layerHeight.isEmpty())
                        keys.add(ParamsFDMKey.LAYER_HEIGHT.v)
                    val support = map[ParamsFDMKey.SUPPORT_ENABLE.v] ?: ""
                    kvParams[ParamsFDMKey.SUPPORT_ENABLE.v] = support
                    if (support.isEmpty())
                        keys.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                }
            } ?: kotlin.run {
                if (it.type == SliceType.FDM.v) {
                    kvParams[ParamsFDMKey.LAYER_HEIGHT.v] = ""
                    keys.add(ParamsFDMKey.LAYER_HEIGHT.v)
                    kvParams[ParamsFDMKey.INFILL_DENSITY.v] = ""
                    keys.add(ParamsFDMKey.INFILL_DENSITY.v)
                    kvParams[ParamsFDMKey.SUPPORT_ENABLE.v] = ""
                    keys.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                    kvParams[ParamsFDMKey.SPEED_PRINT.v] = ""
                    keys.add(ParamsFDMKey.SPEED_PRINT.v)
                } else {
                    kvParams[ParamsFDMKey.LAYER_HEIGHT.v] = ""
                    keys.add(ParamsFDMKey.LAYER_HEIGHT.v)
                    kvParams[ParamsFDMKey.SUPPORT_ENABLE.v] = ""
                    keys.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                }
            }
            val item = PrintFileRecordBean() .apply {
                id = it.id
                gcodeName =  it.name ?: ""
                thumbnail =  it.thumbnail
                sliceType =  it.type
                // A device with an empty name becomes null, matching the printer_type key added
                // above.
                printer =  if (it.sliceDevice?.name.isNullOrEmpty()) null else it.sliceDevice
                material =  it.material
                printTime =  it.printTime
                printStartTime =  it.createTime
                this.kvParams =  kvParams
                editKeys =  keys
                isUpload =  it.isUpload
                content =  GCodeContentBean(it.layerCount, it.x, it.y, it.z)
            }
            // Only the first such record matters: disorderly never returns to false, and the
            // lookup is skipped once it is set.
            if (!disorderly && it.modelInfo?.groupId.isNullOrEmpty()) {
                val existingPrintItem = records.find { r -> r.id == it.id }
                if (existingPrintItem == null) {
                    disorderly = true
                }
            }
            return@mapNotNull item
        }
        return arrayListOf<PrintFileRecordBean>().apply {
            addAll(collect)
        } to disorderly
    }

    /**
     * If the chosen list already has records, runs n at once and republishes the total. Otherwise
     * it marks the list as Loading and requests page 1, and n is not run.
     */
    fun runWhenLoaded(sourcesOfLoading: Boolean, n: () -> Unit) {
        val records = getRecords(sourcesOfLoading)
        if (records.isNotEmpty()) {
            resetPaging()
            n.invoke()
            notifyTotalCount()
        } else {
            getPageData(sourcesOfLoading).liveState.value = NetListLiveData.Loading
            loadNextPage(sourcesOfLoading)
        }
    }

    /**
     * Rebuilds pendingItems from the inherited records list, taking records with isUpload false
     * for the cloud list and isUpload true for the local one. Each becomes a selected
     * GcodeRecordInfoBean. A missing printer defaults to an empty id, non-custom and FDM type, and
     * missing dimensions default to 0.
     */
    private fun fillPendingItems(pageData: PageData) {
        pageData.pendingItems.clear()
        records.onEach {
            if (it.isUpload == pageData.isCloud)
                return@onEach
            pageData.pendingItems.add(
                GcodeRecordInfoBean(isSelect = true).apply {
                    id = it.id
                    name = it.gcodeName
                    thumbnail = it.thumbnail ?: ""
                    sliceDevice = DeviceTypeInfoBean() .also { bean ->
                        bean.id = it.printer?.id ?: ""
                        bean.name = it.printer?.name
                        bean.custom = it.printer?.custom ?: false
                        bean.type = it.printer?.type ?: SliceType.FDM.v
                    }
                    type = it.sliceType
                    material = MaterialBean() .also { bean -> bean.name = it.material?.name }
                    printTime = it.printTime
                    createTime = it.printStartTime
                    isUpload = it.isUpload
                    x = it.content?.x ?: 0F
                    y = it.content?.y ?: 0F
                    z = it.content?.z ?: 0F
                }
            )
        }
    }

    fun getLoadingLive(sourcesOfLoading: Boolean): LiveData<NetListLiveData> {
        return getPageData(sourcesOfLoading).loadState
    }

    fun getPageIndexLive(): LiveData<Int> {
        return pageIndexLive2
    }

    fun getPageData(sourcesOfLoading: Boolean): PageData {
        return if (sourcesOfLoading) cloudPageData else localPageData
    }

    fun getTotalCountLive(): LiveData<Int> {
        return totalCountLive
    }

    fun getRecords(sourcesOfLoading: Boolean): MutableList<GcodeRecordInfoBean> {
        return getPageData(sourcesOfLoading).records
    }

    fun getSliceTypeLive(): LiveData<Int> {
        return sliceTypeLive
    }

    fun getTotalCount(): Int {
        return cloudPageData.count + localPageData.count
    }

    /**
     * loadMore true requests pageNo + 1, while false requests page 1 and rebuilds the list; with
     * pageNo 3 that gives page 4 or page 1. The request runs in viewModelScope, so it is cancelled
     * when the ViewModel is cleared.
     */
    private fun loadPage(pageData: PageData, loadMore: Boolean) {
        val currentPage = if (loadMore) {
            pageData.pageNo + 1
        } else {
            1
        }
        viewModelScope.launch {
            // The second argument is the inverse of isCloud; pages hold 20 records.
            val listResponse = apiService.fetchGcodeRecordPage(modelId, !pageData.isCloud, currentPage, 20)
            val isFirstPage = currentPage == 1

            val result: CommonListBean<GcodeRecordInfoBean>? = listResponse.result
            val code = listResponse.code


            if (code == 0 && result != null) {
                // pageNo advances only on success, so a failed page can be requested again.
                pageData.pageNo = currentPage
                if (isFirstPage) {
                    pageData.records.clear()
                    fillPendingItems(pageData)
                    // On the first page, count is reset to the number of pending items; records
                    // from the server do not change it here.
                    pageData.count = pageData.pendingItems.size
                }
                // Server items equal to a pending item are removed so they don't appear twice.
                // This also runs on later pages, using the pending items from the last first-page
                // load. Example: first page, 2 pending items, 20 fetched with 1 duplicate gives 19
                // + 2 = 21 records and Success(0, 21, true, true).
                result.list?.removeAll(pageData.pendingItems.toSet())
                val recordsAs = result.list ?: arrayListOf()
                if (isFirstPage) {
                    recordsAs.addAll(0, pageData.pendingItems)
                }
                val oldCount = pageData.records.size
                val newCount = recordsAs.size
                if (newCount > 0) {
                    pageData.records.addAll(recordsAs)
                }
                pageData.liveState.value = NetListLiveData.Success(
                    oldCount, newCount, isFirstPage, newCount > 0
                )
            } else {
                pageData.liveState.value =
                    NetListLiveData.Error(code, listResponse.msg ?: "", currentPage == 1)
            }
            // Runs after both success and failure, so the total is republished either way.
            notifyTotalCount()
        }
    }

    /**
     * Appends the page after pageNo to the chosen list.
     */
    fun refresh(sourcesOfLoading: Boolean) {
        loadPage(getPageData(sourcesOfLoading), true)
    }

    fun setPageIndex2(pageIndex: Int) {
        pageIndexMutable.value = pageIndex
    }

    fun notifyTotalCount() {
        totalCountMutable.value = getTotalCount()
    }

    /**
     * Reloads the chosen list from page 1, replacing its records.
     */
    fun loadNextPage(sourcesOfLoading: Boolean) {
        loadPage(getPageData(sourcesOfLoading), false)
    }

    /**
     * Recounts both lists from the inherited records: non-uploaded ones go to the cloud count and
     * uploaded ones to the local count, so 3 records with 1 uploaded give 2 and 1. With no
     * records, both counts stay as they are and nothing is published.
     */
    fun refreshCounts() {
        if (records.isEmpty()) {
            return
        } else {
            var sum = 0
            var sum2 = 0
            records.forEach {
                if (it.isUpload)
                    sum2++
                else
                    sum++
            }
            getPageData(true).count = sum
            getPageData(false).count = sum2
        }
        notifyTotalCount()
    }

    fun onSliceTypeSelected(sliceType: Int) {
        setSliceType(sliceType)
    }

    /**
     * Combines the selected records of both sources.
     */
    override fun createEmptyPickResult(): Pair<ArrayList<PrintFileRecordBean>, Boolean> {
        // Cloud results come before local ones; the flag is true if either list raised it.
        val cloudSet = collectRecords(true)
        val localSet = collectRecords(false)
        val list = arrayListOf<PrintFileRecordBean>()
        list.addAll(cloudSet.first)
        list.addAll(localSet.first)
        return list to (cloudSet.second || localSet.second)
    }

    /**
     * Adds value to the list's count and clamps at 0, so count 1 with value -3 gives 0.
     */
    fun adjustCount(sourcesOfLoading: Boolean, value: Int) {
        val nVal = getPageData(sourcesOfLoading).count + value
        getPageData(sourcesOfLoading).count = if (nVal < 0) 0 else nVal
        notifyTotalCount()
    }

    override fun onCleared() {
        // Releases the repository's subscriptions before the base class clears.
        apiService.clearDisposables()
        super.onCleared()
    }

    /**
     * Per-source paging state. count is the figure summed into the total, pageNo the last page
     * loaded, records the shown items, and pendingItems the inherited entries put at the head of
     * page 1. liveState is written here and exposed read-only as loadState.
     */
    class PageData(val isCloud: Boolean) {
        var count = 0
        var pageNo = 1
        val records = arrayListOf<GcodeRecordInfoBean>()
        val pendingItems = arrayListOf<GcodeRecordInfoBean>()
        val liveState = MutableLiveData<NetListLiveData>()
        val loadState: LiveData<NetListLiveData> = liveState
    }
}
