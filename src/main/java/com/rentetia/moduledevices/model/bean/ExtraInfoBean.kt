package com.rentetia.moduledevices.model.bean

import java.io.Serializable

/**
 * 扩展字段实体类
 *
 * @property modelName 模型名称
 * @property printerName 打印机名称
 */
data class ExtraInfoBean(
    var modelName: String = "",
    val printerName: String = ""
) : Serializable
