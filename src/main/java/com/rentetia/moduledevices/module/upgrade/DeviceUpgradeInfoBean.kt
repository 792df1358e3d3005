/*
 * Serializable record of a device's name and firmware item whose equals and hashCode use only id,
 * so two beans with the same id count as one in sets and lookups.
 */
package com.rentetia.moduledevices.module.upgrade

import com.rentetia.moduledevices.model.bean.FirmwareItem
import java.io.Serializable

data class DeviceUpgradeInfoBean(
    var id: String = "",
    var name: String = "",
    val firmwareItem: FirmwareItem?,
    val addTime: Long = 0,
):Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DeviceUpgradeInfoBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }


}
