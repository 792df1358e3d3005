package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * 3D设备type信息
 */
data class SimpleDeviceTypeInfoBean(
    var id: String = "",
    var name: String? = null,
    var thumbnail: String? = null,
    var internalName: String? = null
) : Serializable
