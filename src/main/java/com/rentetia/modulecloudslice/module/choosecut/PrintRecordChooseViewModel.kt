/*
 * Backs a picker over print records: pages come from the repository, and the records already in
 * the inherited `records` list are rebuilt as selected local entries, placed at the top of page
 * one and removed from the server's results. The selected count and slice type follow the
 * inherited state as records are removed or the list is reopened. When picking ends,
 * createEmptyPickResult turns the selected rows into PrintFileRecordBean items listing which
 * parameter keys still need editing. Load outcomes reach the view through loadState, with the
 * start index and size of each appended batch.
 */
package com.rentetia.modulecloudslice.module.choosecut

import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import unnamed.MutableLiveData2
import unnamed.PrintCloudRepository

class PrintRecordChooseViewModel : PrintFileParamsViewModel() {
    //选中切片打印记录数量
    var selectedCount:Int = 0
    //打印记录列表
    private var records2 = ArrayList<PrintRecordListBean>()
    //打印记录仓库
    private val repository = PrintCloudRepository()
    //当前页码
    private var currentPage = 1
    //数据加载状态
    private val mutableLoadState = MutableLiveData2<NetListLiveData>()
    val loadState: LiveData<NetListLiveData> = mutableLoadState
    //本地打印记录列表
    private val localRecords = ArrayList<PrintRecordListBean>()

    /**
     * 打印记录列表
     */
    val printRecords: List<PrintRecordListBean>
        get() = records2

    /**
     * 获取指定页码的打印记录
     * @param pageNo Int 页码
     */
    private fun getPrintRecords(pageNo: Int) {
        viewModelScope.launch {
            val result = repository.getModelPrintRecordList(pageNo, modelId = modelId)
            // Page 1 means a refresh: the list is rebuilt from scratch and the local records are
            // prepended.
            val isRefresh = pageNo == 1
            val data = result.result
            if (result.code == 0 && data != null) {
                currentPage = pageNo
                // On refresh, the selection count and local records are rebuilt from the current
                // picked list before the server data is merged.
                if (isRefresh) {
                    records2.clear()
                    updateSelectedCount()
                    buildLocalRecords()
                }
                //移除与本地打印记录重复记录
                data.list?.removeAll(localRecords.toSet())
                val list = data.list?: ArrayList()
                if(isRefresh){
                    // Local records go first. With 2 local records and 10 server rows, 1 of them a
                    // duplicate, page one holds 2 + 9 = 11 rows.
                    list.addAll(0, localRecords)
                }
                // Taken before appending, so it is the index of the first new row: 0 on refresh,
                // and 11 for the next page in the example above.
                val start = records2.size
                if (list.isNotEmpty()) {
                    records2.addAll(list)
                }
                // The last flag is false when a page brings no rows, which marks the end of the
                // list.
                mutableLoadState.value = NetListLiveData.Success(start, list.size, isRefresh, list.isNotEmpty())
            } else {
                // On failure, records2 and currentPage stay as they were; a missing message
                // becomes an empty string.
                mutableLoadState.value = NetListLiveData.Error(result.code, result.msg ?: "", isRefresh)
            }
        }
    }


    /**
     * 打印记录移除切片
     * @param item PrintFileRecordBean? 切片
     */
    override fun onRecordRemoved(item: PrintFileRecordBean?) {
        // Matches the list row whose id equals the slice's printId. With no match, the count is
        // left unchanged.
        val remove = printRecords.firstOrNull { it.id == item?.printId }
        remove?.isSelect = false
        if(remove != null){
            selectedCount -= 1
        }
        // Once no picked slice remains, the slice type is reset to 0.
        if(selectedCount <= 0){
            setSliceType(0)
        }
    }

    /**
     * 重新加载记录列表
     */
    fun reloadRecords() {
        // An already-loaded list is reused: only the count is resynced and the records page is
        // shown again, with no new request.
        if (printRecords.isNotEmpty()) {
            updateSelectedCount()
            setPageIndex(PageIndex.RECORDS.ordinal)
        } else {
            //第一次进入需从服务端请求数据
            mutableLoadState.value = NetListLiveData.Loading
            loadFirstPage()
        }
    }

    /**
     * 构建本地打印记录集合
     */
    private fun buildLocalRecords(){
        localRecords.clear()
        // Each picked slice becomes a pre-selected row. A missing printer gets an empty id, no
        // name, custom false and the FDM slice type.
        for(item in records){
            val record = PrintRecordListBean(
                id = item.printId,
                name = item.gcodeName,
                printEndTime = item.printEndTime,
                printStartTime = item.printStartTime,
                printJobTime = item.printTime,
                thumbnailUrl = item.thumbnail ?: "",
                isSelect = true,
                type = item.sliceType,
                printer = DeviceTypeInfoBean().apply {
                  id = item.printer?.id ?: ""
                  name = item.printer?.name
                  custom = item.printer?.custom?:false
                  type = item.printer?.type?: SliceType.FDM.v
                }
            )
            localRecords.add(record)
        }
    }

    /**
     * 加载下一页打印记录
     */
    fun loadNextPage() {
        getPrintRecords(currentPage + 1)
    }

    /**
     * 加载第一页打印记录
     */
    fun loadFirstPage() {
        getPrintRecords(1)
    }

    /**
     * 更新选中切片数量
     */
    private fun updateSelectedCount() {
        selectedCount = records.size
    }

    /**
     * 设置切片类型
     * @param type Int 切片类型
     */
    fun setSliceTypeFilter(type:Int){
        setSliceType(type)
    }
    /**
     * 根据选中的打印记录创建切片列表
     * @return Pair<ArrayList<PrintFileRecordBean>, Boolean> 选中的打印记录切片，以及是否存在未关联模型组且不在已选列表中的记录
     */
    override fun createEmptyPickResult(): Pair<ArrayList<PrintFileRecordBean>, Boolean> {
        var foundSame = false
        val result = ArrayList<PrintFileRecordBean>()
        for(item in printRecords){
            // The record matching unDeletedPrintId is always returned, even when unchecked, as a
            // bare bean holding only its id, and it skips all the parameter building below.
            if(unDeletedPrintId == item.id){
                val pickItem = PrintFileRecordBean(item.id)
                result.add(pickItem)
                continue
            }
            if (!item.isSelect) {
                continue
            }
            //本地编辑字段kv以及需要重新编辑字段
            val localKVParams = HashMap<String, String>()
            // The material name always needs editing. A parameter key is added whenever its stored
            // value is missing or empty.
            val editKeys = arrayListOf("materialName")
            val params = item.gcodeInfo?.parameter?.kvParams
            if (params != null) {
                // FDM slices carry four parameters (layer height, infill, support, speed); other
                // types carry only layer height and support.
                if (item.type == SliceType.FDM.v) {
                    localKVParams[ParamsFDMKey.LAYER_HEIGHT.v] = params[ParamsFDMKey.LAYER_HEIGHT.v] ?: ""
                    if (localKVParams[ParamsFDMKey.LAYER_HEIGHT.v].isNullOrEmpty()) {
                        editKeys.add(ParamsFDMKey.LAYER_HEIGHT.v)
                    }
                    localKVParams[ParamsFDMKey.INFILL_DENSITY.v] = params[ParamsFDMKey.INFILL_DENSITY.v] ?: ""
                    if (localKVParams[ParamsFDMKey.INFILL_DENSITY.v].isNullOrEmpty()) {
                        editKeys.add(ParamsFDMKey.INFILL_DENSITY.v)
                    }
                    localKVParams[ParamsFDMKey.SUPPORT_ENABLE.v] = params[ParamsFDMKey.SUPPORT_ENABLE.v] ?: ""
                    if (localKVParams[ParamsFDMKey.SUPPORT_ENABLE.v].isNullOrEmpty()) {
                        editKeys.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                    }
                    localKVParams[ParamsFDMKey.SPEED_PRINT.v] = params[ParamsFDMKey.SPEED_PRINT.v] ?: ""
                    if (localKVParams[ParamsFDMKey.SPEED_PRINT.v].isNullOrEmpty()) {
                        editKeys.add(ParamsFDMKey.SPEED_PRINT.v)
                    }
                } else {
                    localKVParams[ParamsFDMKey.LAYER_HEIGHT.v] = params[ParamsFDMKey.LAYER_HEIGHT.v] ?: ""
                    if (localKVParams[ParamsFDMKey.LAYER_HEIGHT.v].isNullOrEmpty()) {
                        editKeys.add(ParamsFDMKey.LAYER_HEIGHT.v)
                    }
                    localKVParams[ParamsFDMKey.SUPPORT_ENABLE.v] = params[ParamsFDMKey.SUPPORT_ENABLE.v] ?: ""
                    if (localKVParams[ParamsFDMKey.SUPPORT_ENABLE.v].isNullOrEmpty()) {
                        editKeys.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                    }
                }
            } else {
                // Without stored parameters, every key for the type starts empty and is marked for
                // editing.
                if (item.type == SliceType.FDM.v) {
                    localKVParams[ParamsFDMKey.LAYER_HEIGHT.v] = ""
                    editKeys.add(ParamsFDMKey.LAYER_HEIGHT.v)
                    localKVParams[ParamsFDMKey.INFILL_DENSITY.v] = ""
                    editKeys.add(ParamsFDMKey.INFILL_DENSITY.v)
                    localKVParams[ParamsFDMKey.SUPPORT_ENABLE.v] = ""
                    editKeys.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                    localKVParams[ParamsFDMKey.SPEED_PRINT.v] = ""
                    editKeys.add(ParamsFDMKey.SPEED_PRINT.v)
                } else {
                    localKVParams[ParamsFDMKey.LAYER_HEIGHT.v] = ""
                    editKeys.add(ParamsFDMKey.LAYER_HEIGHT.v)
                    localKVParams[ParamsFDMKey.SUPPORT_ENABLE.v] = ""
                    editKeys.add(ParamsFDMKey.SUPPORT_ENABLE.v)
                }
            }
            //打印机类型同步为记录的切片类型，无打印机名称时需重新选择打印机
            item.printer?.type = item.type
            // A printer without a name is dropped from the result, and "printer_type" makes the
            // user pick it again.
            val localPrinter = item.printer?.takeIf { !it.name.isNullOrEmpty() }
            if (localPrinter == null) {
                editKeys.add("printer_type")
            }
            val pickItem = PrintFileRecordBean().apply {
                printId = item.id
                this.id = item.gcodeId
                gcodeName = item.gcodeInfo?.name ?: ""
                printer = localPrinter
                material = item.gcodeInfo?.parameter?.material
                // Without a job time, the duration is end minus start: start 1000 and end 4600
                // give 3600.
                printTime = if (item.printJobTime > 0) {
                    item.printJobTime
                } else {
                    item.printEndTime - item.printStartTime
                }
                this.kvParams = localKVParams
                this.editKeys = editKeys
                sliceType = item.type
                // A blank record thumbnail falls back to the G-code thumbnail, which may be null.
                thumbnail = item.thumbnailUrl.takeIf { !it.isBlank() } ?: item.gcodeInfo?.thumbnail
            }
            result.add(pickItem)
            // The flag is set once, by the first selected record that has no model group id and no
            // picked slice with the same printId. Later records cannot clear it.
            if(!foundSame && item.getModelGroupId2().isNullOrEmpty()){
                var findSame = records.firstOrNull { it.printId == item.id }
                if(findSame == null){
                    foundSame = true
                }
            }
        }
        return Pair(result, foundSame)
    }
    /**
     * 清理请求服务类
     */
    override fun onCleared() {
        // Repository subscriptions are released before the base class is cleared.
        repository.clearDisposables()
        super.onCleared()
    }
}
