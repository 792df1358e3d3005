package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * 切片结果
 */
data class RecommendGcodeParamsResult(
    var id: String = "",
    var printerId: String = "",
    var materialId: String = "",
    var quality: Int = 0,
    var device: DeviceTypeInfoBean? = null,
    var material: MaterialBean? = null,
    var kvParams: HashMap<String, String>? = null
) : Serializable
