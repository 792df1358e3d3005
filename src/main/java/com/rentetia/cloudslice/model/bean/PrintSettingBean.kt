package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 *gcode对象
 * @param modelGroupId 模型id(关联)
 * @param id id
 * @param createTime 创建时间(时间戳)
 * @param size 大小
 * @param name 名称
 * @param isCanPrint 是否支持打印(true标识支持，false标识不支持)
 * @param printerName 打印机名称
 * @param thumbnail 缩略图url
 * @param covers 缩略图
 * @param plateCount 盘子数
 * @param layerHeight 层高
 * @param sparseInfillDensity 填充密度
 * @param wallLoops 壁数
 * @param printTime 打印时间
 * @param score 评论分值
 * @param commnetCount 评论数
 * @param printCount 打印次数
 * @param sliceState 切片状态
 * @param filamentLen 耗材长度
 * @param filamentWeight 耗材重量
 * @param colorFilament 耗材颜色
 * @param desc 描述
 */

data class PrintSettingBean(
    val id: String? = null,
    val createTime: Long? = null,
    val modelGroupId: String? = null,
    val size: Long? = null,
    val name: String? = null,
    var secondName: String? = null,
    val thumbnail: String? = null,
    val plateCount: Int? = null,
    val printerName: String? = null,
    val pInternalName: String? = null,
    val downloadCount: Int? = null,
    val pv: Long? = null,
    val layerHeight: String? = null,
    val sparseInfillDensity: String? = null,
    val wallLoops: String? = null,
    val isAuth: Boolean? = null,
    val isCanPrint: Boolean? = null,
    val modelAnd3mfCount: Int? = null,
            val isUploadBind: Boolean? = null,
    var covers: List<Covers>? = null,
    var desc: String? = null,
    val modelGroupName: String? = null,
    val modelGroupUserId: Long? = null,
    val model3mfCount: Int? = null,
    val modelStatus: Int? = null,
    val isShared: Boolean? = null,
    val status: Int? = null,
    val reason: String? = null,
    val modelCovers: Any? = null,
    val printTime: Long? = null,
    val filamentLen: Double? = null,
    val filamentWeight: Double? = null,
    val gcodeId: String? = null,
    val score: Double? = null,
    val commnetCount: Int? = null,
    val printCount: Int? = null,
    val sliceState: Int? = null,
    val colorFilament: List<FPlateColorBean>? = null
) : Serializable {
    /**
     * Declared in the body rather than the constructor, so the generated equals, hashCode,
     * toString and componentN functions ignore it, and copy() does not carry it over; the copy
     * keeps null here. Two beans that differ only in editCovers compare equal. Java serialization
     * still writes it, because the field is not transient.
     */
    var editCovers: List<Covers>? = null
}
