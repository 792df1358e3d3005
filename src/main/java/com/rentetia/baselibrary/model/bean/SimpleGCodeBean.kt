/*
 * Serializable G-code record; deviceTypeInfo has no default, so every construction must pass it.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class SimpleGCodeBean(
    var id: Long = 0,
    var name: String = "",
    var downloadLink: String? = null,
    var deviceTypeInfo: SimpleDeviceTypeInfoBean?,
    var printTimes: Int? = null,
) : Serializable
