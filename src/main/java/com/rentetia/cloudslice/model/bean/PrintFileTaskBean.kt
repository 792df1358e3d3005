package com.rentetia.cloudslice.model.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 打印任务，单打印和多文件打印
 * @param gcodeIds 单任务也是list，大于1则是多文件打印
 * @param blogId 关联的分享id
 * @param taskName 任务名称
 */
data class PrintFileTaskBean(
    val designatedDevice: ArrayList<DeviceTypeBaseEntity>,
    val gcodeIds: ArrayList<String>,
    val blogId: String?,
    val taskName: String = ""
) : Serializable {
    /**
     * 是否是多文件打印
     */
    fun isMultiPrint() = gcodeIds.size > 1
}
