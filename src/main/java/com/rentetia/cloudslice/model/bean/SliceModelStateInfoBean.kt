package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * 模型切片事件状态
 */
data class SliceModelStateInfoBean(
    val fileId: String = "",
    val isDelete: Boolean = false,
    val isNotPurchased: Boolean = false
) : Serializable
