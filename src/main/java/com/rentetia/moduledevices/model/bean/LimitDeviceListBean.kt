/*
 * Serializable result pairing a device count with an optional, nullable list of DeviceBoxInfoBean
 * entries.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable
import java.util.ArrayList

data class LimitDeviceListBean(
    val deviceCount:Int,
    val limitList: ArrayList<DeviceBoxInfoBean>?
):Serializable
