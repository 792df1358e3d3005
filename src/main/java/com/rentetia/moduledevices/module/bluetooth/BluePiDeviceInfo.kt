/*
 * Open, serializable holder of a device_id, empty by default.
 */
package com.rentetia.moduledevices.module.bluetooth

import java.io.Serializable

open class BluePiDeviceInfo(
    var device_id: String = ""
) : Serializable {

}
