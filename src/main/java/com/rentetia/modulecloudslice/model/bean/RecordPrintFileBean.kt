package com.rentetia.modulecloudslice.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity
import java.io.Serializable

/**
 * 打印记录中的打印文件信息
 */
data class RecordPrintFileBean constructor(
    var gcodeId: String = "",
    var gcodeName: String = "",//文件名称
    var sort: Int = 0,
    var thumbnail: String = "",//缩略图
    var explicitParams: HashMap<String, String>? = null,//需要展示的默认参数
    var printer: DeviceTypeBaseEntity? = null,//打印机信息
    val referBlogId: String,
    val printRecordCount: Int = 0,//打印记录条数
    var userInfo: SimpleUserInfo? = null,//当前用户信息
    var isOwner: Boolean = false,//当前用户是否是文件的上传者
): Serializable
