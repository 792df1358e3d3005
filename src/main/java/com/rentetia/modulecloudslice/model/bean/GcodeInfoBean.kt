/*
 * Holds one sliced G-code record as Gson reads it, where createTime also accepts the key addTime
 * and parameter is read from parameterV2. It turns the record into lighter beans and refreshes it
 * in place. createX1Bean and createBaseSimple copy the shared fields into GcodeX1Bean or
 * BaseSimpleGCodeBean. The two update overloads overwrite this instance from a full or a simple
 * bean. getName and isSliceModels derive a display name from name and the first entry of
 * modelFileList. Equality and hashing use id alone.
 */
package com.rentetia.modulecloudslice.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.BaseGcodeInfoEntity
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.GCodeContentBean
import com.rentetia.cloudslice.model.bean.GcodeX1Bean
import com.rentetia.cloudslice.model.bean.SliceParamGroupBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.model.bean.SimpleModelInfo
import com.google.gson.annotations.SerializedName

/**
 * Because equals and hashCode are overridden below, the data-class versions of those two are
 * replaced, while copy, toString and componentN are still generated from every constructor
 * property.
 */
data class GcodeInfoBean(
    @SerializedName(alternate = ["addTime"], value = "createTime")
    var createTime: Long = 0,               //slice时间
    var size: Long = 0,
    var state: Int = 0,                     //切片状态
    @SerializedName(value = "parameterV2")
    var parameter: SliceParamGroupBean? = null,             //切片参数
    var content: GCodeContentBean? = null,
    var modelFileList: ArrayList<SimpleModelInfo<SimpleUserInfo>>? = null,
    var downloadLink: String? = null,
    var printTime: Long = 0,                //打印时间
    var printCount: Int = 0,                //打印次数
    var authorInfo: SimpleUserInfo? = null, //作者信息
    var description: String? = null,
    var isUpload: Boolean = false,          //是否上传到云端
    var type: Int = SliceType.FDM.v,
    var coverWidth: Int? = 0,               //封面图片宽
    var coverHeight:Int? = 0,               //封面图片高
    var pendingNum: Int = 0,
    var pendingTime:Int = 0,
    var progress: Float = 0f,
    var fileCount: Int = 0,
    var parseState: Int = 0,
    val filamentLen: Double = 0.0, //耗材长度
    val filamentVolume: Double = 0.0, //耗材量
    var generatedBy: String? = "",  //Gcode 生成引擎
    var generatedByCp: Boolean? = null, //国产引擎标志
    var incomplete: Boolean = false,
    var engineVersion: String? = null, // 切片引擎版本号
    var isPreview: Boolean = false,
    var isMultiColor: Boolean? = false, // 是否是彩色多材料
    var filekey: String = "",
    var info3mf: GCode3mfInfo? = null,
    var isEdit: Boolean = false,    // 是否修改参数后的切片任务
    ): BaseGcodeInfoEntity() {

    // Only scalar fields are copied; the parameter object, content and modelFileList are not.
    // layerCount becomes 0 when content is null, and kvParams is null when parameter is null.
    fun createX1Bean() = GcodeX1Bean().also {
        it.id = id
        it.name = name
        it.thumbnail = thumbnail
        it.createTime = createTime
        it.size = size
        it.state = state
        it.downloadLink = downloadLink
        it.printTime = printTime
        it.isUpload = isUpload
        it.type = type
        it.coverWidth = coverWidth
        it.coverHeight = coverHeight
        it.fileCount = fileCount
        it.layerCount = content?.layerCount ?: 0
        it.filamentLen = filamentLen
        it.filamentVolume = filamentVolume
        it.generatedBy = generatedBy
        it.incomplete = incomplete
        it.filekey = filekey
        it.kvParams = parameter?.kvParams
    }

    /**
     * 获取文件名称
     */
    fun getName(defaultName: String = "") : String {
        // With two or more models, the order is name, then the first model's groupName, then the
        // first model's name, then defaultName. Example: two models, blank name, groupName "Set"
        // gives "Set". With zero or one model, the order is name, then the first model's name,
        // then its groupName, then defaultName.
        return if (isSliceModels()) {
            // Inside this branch isSliceModels already needs at least two entries, so this check
            // always passes here.
            if (!modelFileList.isNullOrEmpty()) {
                if (!name.isNullOrBlank()) {
                    name!!
                }else if (getModelInfo()?.groupName?.isNotBlank() == true) {
                    getModelInfo()?.groupName!!
                }else {
                    getModelInfo()?.name?:defaultName
                }
            }else {
                defaultName
            }

        }else {
            if (!name.isNullOrBlank()) {
                name!!
            }else {
                if (getModelInfo()?.name?.isNotBlank() == true) {
                    getModelInfo()?.name!!
                }else if (getModelInfo()?.groupName?.isNotBlank() == true) {
                    getModelInfo()?.groupName!!
                }else {
                    defaultName
                }
            }
        }
    }

    // This works like createX1Bean but carries isEdit instead of kvParams; layerCount again falls
    // back to 0 without content.
    fun createBaseSimple() =BaseSimpleGCodeBean().also{
        it.id = id
        it.name = name
        it.thumbnail = thumbnail
        it.createTime = createTime
        it.size = size
        it.state = state
        it.downloadLink = downloadLink
        it.printTime = printTime
        it.isUpload = isUpload
        it.type = type
        it.coverWidth = coverWidth
        it.coverHeight = coverHeight
        it.fileCount = fileCount
        it.layerCount = content?.layerCount ?: 0
        it.filamentLen = filamentLen
        it.filamentVolume = filamentVolume
        it.generatedBy = generatedBy
        it.incomplete = incomplete
        it.filekey = filekey
        it.isEdit = isEdit
    }

    // Two beans with the same id and the same runtime class are equal even if every other field
    // differs, so list or set lookups match on id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GcodeInfoBean

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    // The fields coverWidth, coverHeight, printCount, pendingTime, filekey, info3mf, isMultiColor
    // and generatedByCp keep their current values, and filamentLen and filamentVolume are vals
    // that cannot be reassigned. Because id is overwritten too, the hash changes if the new id
    // differs.
    fun update(bean: GcodeInfoBean) {
        id = bean.id
        name = bean.name
        createTime = bean.createTime
        size = bean.size
        state = bean.state
        parameter = bean.parameter
        content = bean.content
        modelFileList = bean.modelFileList
        downloadLink = bean.downloadLink
        thumbnail = bean.thumbnail
        printTime = bean.printTime
        authorInfo = bean.authorInfo
        description = bean.description
        isUpload = bean.isUpload
        type = bean.type
        pendingNum = bean.pendingNum
        progress = bean.progress
        fileCount = bean.fileCount
        parseState = bean.parseState
        generatedBy = bean.generatedBy
        engineVersion = bean.engineVersion
        incomplete = bean.incompleteAnalysis()
        isPreview = bean.isPreview
        isEdit = bean.isEdit
    }

    // parameter is rebuilt from sliceDevice alone. modelFileList becomes a one-element list, or
    // null when modelInfo is null. content is always replaced by a new GCodeContentBean holding
    // layerCount and x, y, z.
    fun update(bean: GcodeSimpleBean) {
        id = bean.id
        name = bean.name
        createTime = bean.createTime
        size = bean.size
        state = bean.state
        thumbnail = bean.thumbnail
        parameter = SliceParamGroupBean(bean.sliceDevice)
        modelFileList = bean.modelInfo?.let { arrayListOf(it) }
        downloadLink = bean.downloadLink
        printTime = bean.printTime
        authorInfo = bean.authorInfo
        isUpload = bean.isUpload
        type = bean.type
        pendingNum = bean.pendingNum
        progress = bean.progress
        fileCount = bean.fileCount
        parseState = bean.parseState
        content = bean.let { GCodeContentBean(layerCount = bean.layerCount, x = bean.x, y = bean.y, z = bean.z) }
        generatedBy = bean.generatedBy
        engineVersion = bean.engineVersion
        incomplete = bean.incompleteAnalysis()
        isPreview = bean.isPreview
        isEdit = bean.isEdit
    }

    // Elvis binds tighter than '>', so a null list counts as 0 and the result is true only for two
    // or more models.
    fun isSliceModels() = modelFileList?.size ?: 0 > 1


    // Returns the first model, or null when the list is null or empty.
    fun getModelInfo(): SimpleModelInfo<SimpleUserInfo>? {
        return if (!modelFileList.isNullOrEmpty()) {
            modelFileList?.get(0)
        } else {
            null
        }
    }

    // This returns the stored incomplete flag unchanged, and both update overloads read it from
    // the source bean through this call.
    fun incompleteAnalysis()= incomplete

    /**
     * 部分设备型号暂不支持预览3D
     */
    fun supportPreview(): Boolean {
        // The result is false only when type equals the LCD device class value and true for every
        // other type.
        return type != DeviceClassType.CLASS_LCD.v
    }

}
