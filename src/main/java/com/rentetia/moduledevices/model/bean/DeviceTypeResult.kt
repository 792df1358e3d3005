/*
 * Holds the device type list, plus series entries as untyped maps, returned by getDeviceTypeList.
 */
package com.rentetia.moduledevices.model.bean

import com.rentetia.cloudslice.model.bean.SimpleDeviceTypeInfoBean
import java.io.Serializable
import java.util.HashMap

data class DeviceTypeResult(
    var list: List<SimpleDeviceTypeInfoBean>,
    var seriesList: List<HashMap<String, Any?>>
) : Serializable {
}
