package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * 设备信息实体类
 */
data class SimpleDeviceTypeInfoBean(
    var id: Long = 0,
    var name: String? = null
): Serializable
