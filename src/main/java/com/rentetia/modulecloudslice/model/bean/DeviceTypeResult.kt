/*
 * Serializable result holding device type and device series lists, both non-null.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

data class DeviceTypeResult(
    var list: List<DeviceTypeInfoBean>,
    var seriesList: List<DeviceSeriesBean>
) :Serializable
