/*
 * Describes one Bluetooth device from a scan and is serializable. equals and hashCode both use
 * only name, so two entries with the same name count as one.
 */
package com.rentetia.moduledevices.module.bluetooth

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import java.io.Serializable

data class BlueDeviceInfo(
    var name: String = "",
    var address: String = "",
    var model: String = "",
    var type: Int = 0
) : Serializable {
    var mRealInfo: DeviceBoxInfoBean? = null

    // devices are told apart by name only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so a subclass instance never equals a BlueDeviceInfo.
        if (javaClass != other?.javaClass) return false

        other as BlueDeviceInfo

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
