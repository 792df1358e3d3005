/*
 * Pairs a firmware version string with a flag for whether the update is forced, and both fields
 * take part in equality and hashing.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class DeviceFirmwareTipBean(
    val versionNumber: String,
    val isForce: Boolean
): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceFirmwareTipBean) return false

        if (versionNumber != other.versionNumber) return false
        if (isForce != other.isForce) return false

        return true
    }

    override fun hashCode(): Int {
        var result = versionNumber.hashCode()
        result = 31 * result + isForce.hashCode()
        return result
    }
}
