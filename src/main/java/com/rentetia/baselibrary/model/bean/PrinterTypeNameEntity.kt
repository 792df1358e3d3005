package com.rentetia.baselibrary.model.bean

import java.io.Serializable

// 打印机品牌名称信息
data class PrinterTypeNameEntity(
    val id: Int = 0,
    val name: String = "",
    val internalName: String = ""
) : Serializable
