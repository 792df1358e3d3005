package com.rentetia.cloudslice.model.bean

import java.io.Serializable
import java.util.HashMap

/**
 * 打印文件记录bean
 * 兼容本地数据里的printFile和云上传的printFile，通过云上传标识区分
 * @param printId 文件打印的id，区分打印机上文件的唯一标识，上传云则是gcode id
 * @param printTaskId 批量打印时标记一批打印任务的id
 * @param id 服务端gcode的id
 * @param gcodeName 上传云端的文件名
 * @param sliceType 切片类型
 * @param printer 打印机
 * @param printTime 打印时长
 * @param printStartTime 打印时间
 * @param kvParams 编辑后需要记录的参数，key是参数id，value是设置的值
 * @param editKeys 编辑过的key
 * @param isUpload 是否是上传的gcode，用于列表上传标识的显示
 * @param content gcode和error json解析对象
 */
data class PrintFileRecordBean(
    var printId: String = "",
    var printTaskId: String = "",
    var id: String = "",
    var gcodeName: String = "",
    var thumbnail: String? = "",
    var sliceType: Int = SliceType.FDM.v,
    var printer: DeviceTypeBaseEntity? = null,
    var material: MaterialBaseEntity? = MaterialBaseEntity(),
    var printTime: Long = 0L,
    var printStartTime: Long = 0L,
    var printEndTime: Long = 0L,
    var kvParams: HashMap<String, String> = hashMapOf(),
    var editKeys: List<String>? = null,
    var isUpload: Boolean = false,
    var content: GCodeContentBean? = null,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Objects of a different runtime class, subclasses included, are never equal.
        if (javaClass != other?.javaClass) return false

        other as PrintFileRecordBean

        // Identity is printId when it is non-blank, otherwise the server id; every other field,
        // including kvParams and content, is ignored.
        if (printId.isNotBlank()) {
            if (printId != other.printId) return false
        } else {
            if (other.printId.isNotBlank() || id != other.id) return false
        }

        return true
    }

    /**
     * Hashes the same key that equals compares, so hash sets and maps stay consistent; changing
     * printId or id while the record is stored breaks lookup.
     */
    override fun hashCode(): Int {
        return if (printId.isNotBlank()) {
            printId.hashCode()
        } else {
            id.hashCode()
        }
    }

    override fun toString(): String {
        return "PrintFileRecordBean(printId=$printId, printTaskId=$printTaskId, id=$id, gcodeName=$gcodeName, thumbnail=$thumbnail, sliceType=$sliceType, printer=$printer, material=$material, printTime=$printTime, printStartTime=$printStartTime, printEndTime=$printEndTime, kvParams=$kvParams, editKeys=$editKeys, isUpload=$isUpload, content=$content)"
    }
}
