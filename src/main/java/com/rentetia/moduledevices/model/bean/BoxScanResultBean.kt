/*
 * Holds the outcome of parsing a scanned device code: a status number, the device and box ids, and
 * the device name. Equality and hashing use all four fields.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

/**
 * 设备扫码结果
 *
 */
data class BoxScanResultBean(
  var state: Int,                   //解析结果状态
  var deviceId: Int? = 0,           //设备id
  var oldId: Int? = 0,              //box id
  var deviceName: String            //设备名称
):Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoxScanResultBean) return false
        if (state != other.state) return false
        if (deviceId != other.deviceId) return false
        if (oldId != other.oldId) return false
        if (deviceName != other.deviceName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        // deviceId and oldId are nullable despite their zero defaults; a null id adds 0 to the
        // hash, the same as an id of 0.
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        result = 31 * result + (oldId?.hashCode() ?: 0)
        result = 31 * result + deviceName.hashCode()
        return result
    }

    override fun toString(): String {
        return "BoxScanResultBean(state=$state, deviceId=$deviceId, oldId=$oldId, deviceName=$deviceName)"
    }
}
