/*
 * Holds the state behind a two-page flow: one page picks slice records, the other edits print
 * parameters for each record before submitting a grouped model. initRecords loads the records and
 * builds the five selectable parameter items. refreshParamsInputs then keeps one
 * PrintFileParamsBean per record, reusing an earlier entry when it matches by printId or id.
 * validateParams checks the inputs, writes them back into the records and publishes the records,
 * the selected keys and a generated name through submitResultData. Page changes travel through
 * pageActionData and pageIndexData, and subclasses can hook in through createEmptyPickResult,
 * onRecordRemoved and setSliceType.
 */
package com.rentetia.modulecloudslice.module.choosecut

import android.content.Context
import androidx.lifecycle.ViewModel
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.cloudslice.R
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.MaterialBaseEntity
import com.rentetia.cloudslice.model.bean.PrintFileParamsBean
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.model.bean.GroupModelSimpleBean
import androidx.lifecycle.LiveData
import unnamed.MutableLiveData2
import unnamed.SliceCardBinder

/**
 * Open so that subclasses can override the pick-result, removal and slice-type hooks. The records
 * and paramsList lists are shared and mutated in place by several methods.
 */
open class PrintFileParamsViewModel : ViewModel() {

    /**
     * 当前页面状态类型
     */
    enum class PageAction {
        /**
         * 提交任务选择结果
         */
        SUBMIT_PICK,
        /**
         * 分片记录参数页面点击返回
         */
        RECORD_BACK_PRESS,
        /**
         * 跳转至任务选择界面
         */
        TO_PICK,
        /**
         * 参数设置界面点击返回
         */
        PARAMS_BACK_PRESS,
    }

    /**
     * 当前页面index类型
     */
    enum class PageIndex {
        RECORDS, PARAMS,
    }

    // 填充成组之后的模型id值（submit的时候需要）
    var modelId: String = ""
        private set
    /**
     * Set together with modelId only through setModel or selectModel, and stays an empty string
     * until then.
     */
    var modelName: String = ""
        private set
    /**
     * validateParams counts the model as missing only when modelId is blank and this is also null.
     */
    var modelInfo: GroupModelSimpleBean<SimpleUserInfo>? = null
        private set

    /**
     * The five selectable parameter items built by getShowNameViewData. initRecords sets this to
     * null before rebuilding it, and isThreeItemsSelected is false while it is null.
     */
    private var items: ArrayList<CommonItemBean>? = null
    /**
     * The slice type the items were last built for. It starts as FDM and is compared with the
     * first record's type to decide whether the items need refreshing.
     */
    private var currentSliceType: Int = SliceType.FDM.v

    // 分片记录列表未删除的printId
    var unDeletedPrintId: String? = null
        private set

    // 参数配置列表
    val paramsList: ArrayList<PrintFileParamsBean> = arrayListOf()

    //分片任务列表
    val records: ArrayList<PrintFileRecordBean> = arrayListOf()

    // 当前的切片类型
    private var sliceType: Int = 0

    /**
     * 页面特定的状态变量
     */
    private val pageActionLive = MutableLiveData2<PageAction>()
    /**
     * Read-only view of page actions, written by applyPickResult and updatePageState.
     */
    val pageActionData: LiveData<PageAction> = pageActionLive

    /**
     * Written only by setPageIndex.
     */
    private val pageIndexLive = MutableLiveData2<Int>()
    val pageIndexData: LiveData<Int> = pageIndexLive

    // 判断选择的项是否为三项
    val isThreeItemsSelected: Boolean
        get() = items?.count { it.isSelect } == 3

    /**
     * Holds the updated records, a copy of the selected item keys and the generated model name.
     * validateParams sets it only after every check passes.
     */
    private val submitResultLive = MutableLiveData2<Triple<ArrayList<PrintFileRecordBean>, ArrayList<String>, String>>()
    val submitResultData: LiveData<Triple<ArrayList<PrintFileRecordBean>, ArrayList<String>, String>> = submitResultLive

    /**
     * 初始化分片列表
     */
    fun initRecords(context: Context, explicitKeys: List<String>?, recordList: List<PrintFileRecordBean>?, unDelPrintId: String?) {
        // Clearing items before getShowNameViewData runs matters. Otherwise that method returns
        // the cached list when the slice type is unchanged, and the explicitKeys selection would
        // be ignored.
        this.unDeletedPrintId = unDelPrintId
        // The items object is dropped so it is rebuilt from explicitKeys.
        items = null
        records.clear()
        recordList?.let { records.addAll(it) }
        // The slice type comes from the first record, or 0 when recordList is null or empty.
        val sliceTypeCode = records.firstOrNull()?.sliceType ?: 0
        sliceType = sliceTypeCode
        getShowNameViewData(context, explicitKeys)
    }

    /**
     * 响应成组返回的结果
     */
    fun selectModel(model: GroupModelSimpleBean<SimpleUserInfo>?, onSuccess: () -> Unit) {
        // A null model clears modelInfo and sets both modelId and modelName to empty strings
        // before onSuccess runs.
        modelInfo = model
        val id = model?.id ?: ""
        val name = model?.name ?: ""
        setModel(id, name)
        onSuccess()
    }

    /**
     * 设置本页面的modelId和modelName
     */
    fun setModel(modelId: String, modelName: String) {
        this.modelId = modelId
        this.modelName = modelName
    }

    /**
     * 根据分片记录列表更新参数配置列表，此时paramsList中需要为records中的各个对象都进行初始化
     */
    fun refreshParamsInputs(context: Context, onlyRecord: (hasAdded: Boolean) -> Unit) {
        // Becomes true when at least one record had no matching params entry. onlyRecord is called
        // even when records is empty; it then receives false and paramsList is left untouched.
        var hasAdded = false
        // 确保数据存在性
        if (records.isNotEmpty()) {
            // 遍历records，根据records的内容过滤paramList
            val newList = records.map { record ->
                var item = paramsList.find { parItem ->
                    if (record.printId.isNotEmpty()) {
                        parItem.recordBean?.printId == record.printId
                    } else {
                        parItem.recordBean?.id == record.id
                    }
                }
                // 没找到原来的item数据，则新建一个
                if (item == null){
                    hasAdded = true
                    item = PrintFileParamsBean()
                    item.recordBean = record
                    item.paramInput.apply {
                        // The filament name is empty when the record has no printer name. FDM
                        // printers use the material name, and any other printer type uses the
                        // resin string.
                        val name = if(!record.printer?.name.isNullOrEmpty()){
                            if (record.printer?.type == SliceType.FDM.v) {
                                record.material?.name ?: ""
                            } else {
                                context.resources.getString(R.string.e_cs_text_resin)
                            }
                        } else ""
                        filamentName.set(name)
                        // A key missing from kvParams leaves its field empty and support null.
                        layerH.set(record.kvParams[ParamsFDMKey.LAYER_HEIGHT.v] ?: "")
                        infillP.set(record.kvParams[ParamsFDMKey.INFILL_DENSITY.v] ?: "")
                        support = record.kvParams[ParamsFDMKey.SUPPORT_ENABLE.v]
                        printSpeed.set(record.kvParams[ParamsFDMKey.SPEED_PRINT.v] ?: "")
                        if (record.printTime > 0) {
                            // printTime is in seconds. For example, 90061 splits into 1 day,
                            // leaving 3661, which gives 1 hour, leaving 61, which gives 1 minute.
                            // A part that is zero leaves its field unset.
                            val timeDay = (record.printTime / (3600 * 24)).toInt()
                            if (timeDay > 0) {
                                timeDayInput.set(timeDay.toString())
                            }
                            val timeHour = ((record.printTime % (3600 * 24)) / 3600).toInt()
                            if (timeHour > 0) {
                                timeHourInput.set(timeHour.toString())
                            }
                            var timeMinu = (((record.printTime % (3600 * 24)) % 3600) / 60).toInt()
                            // 填充1分钟
                            if (timeMinu < 1 && timeDay < 1 && timeHour < 1) {
                                timeMinu = 1
                            }
                            if (timeMinu > 0) {
                                timeMinuInput.set(timeMinu.toString())
                            }
                        }
                    }
                }
                item
            }.toList()
            // paramsList is replaced only when records is non-empty.
            paramsList.clear()
            paramsList.addAll(newList)
        }
        onlyRecord(hasAdded)
    }

    /**
     * 校验数据并生成结果
     */
    fun validateParams(onlyResult: (Int, Int?) -> Unit){
        // 若标记为填充未成组，则此时应返回提示
        if (modelId.isBlank() && modelInfo == null) {
            // -10086 with a null resource tells the callback that no model is set. Every other
            // failure passes the failing list index and a string resource id.
            onlyResult(-10086, null)
            return
        }
        // Keys of the selected items; this is empty when items is null.
        val key = items?.filter { it.isSelect }?.map { it.key } ?: emptyList()
        var typePar: Pair<Int, Int?>? = null
        // 数据校验
        for (param in paramsList.withIndex()) {
            val inputs = param.value.paramInput
            val record = param.value.recordBean
            // Checks run in order and the loop stops at the first failing entry, so only one
            // problem is reported. A printer name, filament and layer height are always required.
            // Infill and speed are required only when selected. Print time fails only when it is
            // selected, the record has no printId (or there is no record) and all three time
            // fields are blank.
            typePar = when {
                // 打印机
                record?.printer?.name.isNullOrEmpty() -> {
                    param.index to com.rentetia.baselibrary.R.string.m_cs_menu_text_device
                }
                // 耗材
                inputs.filamentName.get().isNullOrBlank() -> {
                    param.index to com.rentetia.modulecloudslice.R.string.m_cs_text_supplies
                }
                // 层高
                inputs.layerH.get().isNullOrBlank() -> {
                    param.index to com.rentetia.modulecloudslice.R.string.m_cs_text_layer_height_2
                }
                // 填充密度
                key.contains(ParamsFDMKey.INFILL_DENSITY.v) && inputs.infillP.get().isNullOrBlank() -> {
                    param.index to com.rentetia.baselibrary.R.string.m_cs_text_infill_density
                }
                // 打印速度
                key.contains(ParamsFDMKey.SPEED_PRINT.v) && inputs.printSpeed.get().isNullOrBlank() -> {
                    param.index to R.string.e_cs_text_speed_print
                }
                // 打印时间
                key.contains("printTime") && record?.printId?.isEmpty() ?: true && inputs.timeDayInput.get().isNullOrBlank() && inputs.timeHourInput.get().isNullOrBlank()
                    && inputs.timeMinuInput.get().isNullOrBlank() -> {
                    param.index to com.rentetia.modulecloudslice.R.string.m_cs_text_print_total_time
                }
                else -> {
                    null
                }
            }
            // 数据校验不通过
            if (typePar != null) {
                break
            }
        }
        // 数据校验不通过时回调提示
        typePar?.let {
            onlyResult.invoke(it.first, it.second)
            return
        }
        // Only entries that carry a recordBean are written back and submitted.
        val clkselect = arrayListOf<PrintFileRecordBean>()
        var names = ""
        paramsList.forEach { paramsItem ->
            val cklRecord = paramsItem.recordBean
            if (cklRecord != null) {
                // 数据重新赋值
                if (cklRecord.editKeys?.contains("printTime") == true){
                    val day = paramsItem.paramInput.timeDayInput.get()?.toIntOrNull() ?: 0
                    val hour = paramsItem.paramInput.timeHourInput.get()?.toIntOrNull() ?: 0
                    val minu = paramsItem.paramInput.timeMinuInput.get()?.toIntOrNull() ?: 0
                    cklRecord.printTime = (86400 * day +  3600 * hour + 60 * minu).toLong()
                }
                // The material is replaced by a new entity built from the filament name, and a
                // null support value is stored as an empty string.
                cklRecord.material = MaterialBaseEntity(paramsItem.paramInput.filamentName.get())
                cklRecord.kvParams[ParamsFDMKey.LAYER_HEIGHT.v] = paramsItem.paramInput.layerH.get() ?: ""
                cklRecord.kvParams[ParamsFDMKey.SUPPORT_ENABLE.v] = paramsItem.paramInput.support ?: ""
                // Infill and speed are written back only for FDM printers.
                if (cklRecord.printer?.type == SliceType.FDM.v) {
                    cklRecord.kvParams[ParamsFDMKey.INFILL_DENSITY.v] = paramsItem.paramInput.infillP.get() ?: ""
                    cklRecord.kvParams[ParamsFDMKey.SPEED_PRINT.v] = paramsItem.paramInput.printSpeed.get() ?: ""
                }
                clkselect.add(cklRecord)
                // 生成模型名称
                if (names.isBlank()) {
                    val builder = StringBuilder()
                    builder.append("${cklRecord.printer?.name}")
                    // 耗材
                    if (key.contains("materialName")) {
                        builder.append("_")
                        builder.append("${cklRecord.material?.name}")
                    }
                    // 层高
                    if (key.contains(ParamsFDMKey.LAYER_HEIGHT.v)) {
                        builder.append("_")
                        builder.append("${cklRecord.kvParams[ParamsFDMKey.LAYER_HEIGHT.v]}")
                        builder.append("mm")
                    }
                    // 填充密度
                    if (key.contains(ParamsFDMKey.INFILL_DENSITY.v)) {
                        builder.append("_")
                        builder.append("${cklRecord.kvParams[ParamsFDMKey.INFILL_DENSITY.v]}")
                        builder.append("%")
                    }
                    // 打印速度
                    if (key.contains(ParamsFDMKey.SPEED_PRINT.v)) {
                        builder.append("_")
                        builder.append("${cklRecord.kvParams[ParamsFDMKey.SPEED_PRINT.v]}")
                        builder.append("mm/s")
                    }
                    // 打印时间
                    if (key.contains("printTime")) {
                        builder.append("_")
                        // printTime is held in seconds, so it is multiplied by 1000 before
                        // formatting.
                        builder.append(SliceCardBinder.formatRemainTime(cklRecord.printTime * 1000))
                    }
                    names = builder.toString()
                }
            }
        }
        // 根据数据生成提交结果
        submitResultLive.value = Triple(clkselect, ArrayList(key), names)
    }

    /**
     * 响应分片记录选择页面返回的任务列表
     */
    fun applyPickResult(pickResult: Pair<ArrayList<PrintFileRecordBean>, Boolean>) {
        //首先删除records中未被选择的项目
        records.removeAll { !pickResult.first.contains(it) }
        //再过滤出pickFileResult中新增的项目
        pickResult.first.removeAll(records.toSet())
        //此处叠加新增的项目
        records.addAll(0, pickResult.first)
        // The caller's pick list is mutated. With records [A, B] and a pick of [B, C], records
        // first becomes [B], the pick list becomes [C], and records ends as [C, B]. Matching uses
        // equals.
        pageActionLive.value = PageAction.SUBMIT_PICK
    }

    /**
     * 响应参数设置页面移除项目的操作，该方法用于复写
     */
    open fun onRecordRemoved(item: PrintFileRecordBean?) {

    }

    /**
     * 分发页面返回的事件
     */
    fun updatePageState(action: PageAction, pickResultHandler: ((Pair<ArrayList<PrintFileRecordBean>, Boolean>) -> Unit)? = null) {
        // SUBMIT_PICK is not published directly. With the default empty result and false,
        // applyPickResult removes every record before publishing. When the flag is true, the
        // result goes to the handler, and nothing happens if the handler is null.
        if (action == PageAction.SUBMIT_PICK) {
            val result = createEmptyPickResult()
            if (result.second) {
                pickResultHandler?.invoke(result)
            }else{
                applyPickResult(result)
            }
        }else{
            pageActionLive.value = action
        }
    }

    /**
     * 用于覆写，若存在不成组的情况，则创建预先对象
     * @return 第一个值为记录集合对象，第二个值为是否交由回调处理
     */
    open fun createEmptyPickResult(): Pair<ArrayList<PrintFileRecordBean>, Boolean> {
        // The default is an empty record list and false, which means the result is applied without
        // the callback.
        return Pair(arrayListOf(), false)
    }

    /**
     * Returns the type taken from the first record in initRecords, or the value set through
     * setSliceType. This is separate from currentSliceType, which drives the items.
     */
    fun getSliceType(): Int = sliceType

    /**
     * 设置页面所操作的分片类型，用于复写
     */
    open fun setSliceType(sliceType: Int) {
        // Changes only sliceType; currentSliceType and the items are not touched.
        this.sliceType = sliceType
    }

    /**
     * 判断当前列表的参数值是否存在以便决定该字段是否可点
     * @param key 需要进行判断的key
     * @return 是则校验通过（可点），否则校验未通过（不可点）
     */
    fun hasParamValue(key: String): Boolean {
        // Looks only at the first params entry. It returns false when paramsList is empty, and
        // true for any key it does not handle, such as printTime.
        val first = paramsList.firstOrNull() ?: return false
        when (key) {
            "materialName" -> {
                return !first.paramInput.filamentName.get().isNullOrEmpty()
            }
            ParamsFDMKey.LAYER_HEIGHT.v -> {
                return !first.paramInput.layerH.get().isNullOrEmpty()
            }
            ParamsFDMKey.INFILL_DENSITY.v -> {
                return !first.paramInput.infillP.get().isNullOrEmpty()
            }
            ParamsFDMKey.SPEED_PRINT.v -> {
                return !first.paramInput.printSpeed.get().isNullOrEmpty()
            }
            else -> {
                return true
            }
        }
    }

    // 组装items数据, 如果recordsList中的切片类型与当前切片类型不一致, 则重新组装items数据
    fun getShowNameViewData(context: Context, selectKeys: List<String>? = null): ArrayList<CommonItemBean> {
        // With no records the type defaults to FDM. If items exist but the type changed, only the
        // enabled flags of infill and speed are updated and the selections are kept.
        val sliceTypeCode = records.firstOrNull()?.sliceType ?: SliceType.FDM.v
        if (currentSliceType == sliceTypeCode && !items.isNullOrEmpty()) return items!!
        currentSliceType = sliceTypeCode
        if (items == null) {
            // With no selectKeys, material, layer height and print time start selected, while
            // infill and speed start unselected.
            val item1 = CommonItemBean(1,
                    R.mipmap.e_cs_ic_param_meterial,
                    context.getString(com.rentetia.modulecloudslice.R.string.m_cs_text_supplies),
                    isSelect = if (selectKeys.isNullOrEmpty()) true else selectKeys.contains("materialName"),
                    isEnable = true,
                    key = "materialName")
            val item2 = CommonItemBean(2,
                    R.mipmap.e_cs_ic_param_layer_height,
                    context.getString(com.rentetia.modulecloudslice.R.string.m_cs_text_layer_height_2),
                    isSelect = if (selectKeys.isNullOrEmpty()) true else selectKeys.contains(ParamsFDMKey.LAYER_HEIGHT.v),
                    isEnable = true,
                    key = ParamsFDMKey.LAYER_HEIGHT.v)
            val item3 = CommonItemBean(3,
                    R.mipmap.e_cs_ic_param_infill,
                    context.getString(com.rentetia.baselibrary.R.string.m_cs_text_infill_density),
                    isSelect = if (selectKeys.isNullOrEmpty()) false else selectKeys.contains(ParamsFDMKey.INFILL_DENSITY.v),
                    isEnable = currentSliceType == SliceType.FDM.v,
                    key = ParamsFDMKey.INFILL_DENSITY.v)
            val item4 = CommonItemBean(4,
                    R.mipmap.e_cs_ic_param_speed,
                    context.getString(R.string.e_cs_text_speed_print),
                    isSelect = if (selectKeys.isNullOrEmpty()) false else selectKeys.contains(ParamsFDMKey.SPEED_PRINT.v),
                    isEnable = currentSliceType == SliceType.FDM.v,
                    key = ParamsFDMKey.SPEED_PRINT.v)
            val item5 = CommonItemBean(5,
                    R.mipmap.e_cs_ic_param_print_time,
                    context.getString(R.string.e_cs_precord_time_duration),
                    isSelect = if (selectKeys.isNullOrEmpty()) true else selectKeys.contains("printTime"),
                    isEnable = true,
                    key = "printTime")
            items = arrayListOf(item1, item2, item3, item4, item5)
        } else {
            items!!.firstOrNull { it.key == ParamsFDMKey.INFILL_DENSITY.v }?.isEnable = currentSliceType == SliceType.FDM.v
            items!!.firstOrNull { it.key == ParamsFDMKey.SPEED_PRINT.v }?.isEnable = currentSliceType == SliceType.FDM.v
        }
        return items!!
    }

    // 根据当前切片类型返回对应的SliceType
    fun resolveSliceType(): SliceType {
        // Any slice type code other than FDM maps to DLP.
        return if (currentSliceType == SliceType.FDM.v) {
            SliceType.FDM
        } else {
            SliceType.DLP
        }
    }

    // 判断是否存在记录
    val hasRecords: Boolean
        get() = records.isNotEmpty()

    fun setPageIndex(index: Int) {
        pageIndexLive.value = index
    }

    /**
     * 从参数集合中移除某项
     */
    fun removeParamsBean(item: PrintFileParamsBean, onRemoved: () -> Unit) {
        // Removes the entry and its record from both lists. A null recordBean removes nothing from
        // records. onRemoved runs before the onRecordRemoved hook.
        paramsList.remove(item)
        val record = item.recordBean
        records.remove(record)
        onRemoved()
        onRecordRemoved(item.recordBean)
    }
}
