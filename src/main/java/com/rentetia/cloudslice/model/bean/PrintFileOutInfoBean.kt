package com.rentetia.cloudslice.model.bean

import com.rentetia.entity.UEntity
import java.io.Serializable
import java.util.HashMap

/**
 * 打印文件信息
 * @param gcodeId gcode id
 * @param gcodeName gcode名称
 * @param thumbnail 缩略图
 * @param downloadCount 下载次数
 * @param printCount 打印次数
 * @param hotValue 热度值
 * @param printRecordCount 打印记录数
 * @param explicitParams 显式参数
 */
data class PrintFileOutInfoBean<U: UEntity>(
    var gcodeId: String = "",
    var gcodeName: String = "",
    var thumbnail: String = "",
    var downloadCount: Long = 0,
    var printCount: Long = 0,
    var hotValue: Long = 0,
    val printRecordCount: Int = 0,
    var explicitParams: HashMap<String, String>? = null,
    var printer: DeviceTypeBaseEntity? = null,
    var userInfo: U? = null,
    var isOwner: Boolean = false
): Serializable
