/*
 * Serializable result that pairs a device type list with a device series list.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

data class DeviceTypeResult(
    var list: List<DeviceTypeInfoBean>,
    var seriesList: List<DeviceSeriesBean>
) : Serializable
