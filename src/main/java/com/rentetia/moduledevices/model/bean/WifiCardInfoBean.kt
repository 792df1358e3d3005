/*
 * Describes one scanned Wi-Fi network as a list row whose item type starts at 2. All network
 * fields are optional strings, and equality, hashing and list lookups depend on ssid alone.
 */
package com.rentetia.moduledevices.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class WifiCardInfoBean(
    /**
     * 信道
     */
    var channel: String? = null,
    /**
     * 信号质量
     */
    var signal: String? = null,
    val ssid: String? = null,
    val extch: String? = null,
    /**
     * 加密类型
     */
    var security: String? = null,
    val mode: String? = null,
    var bssid: String? = null,
    val nettype: String? = null,
    val wps: String? = null
) : Serializable, MultiItemEntity {
    override fun getItemType(): Int {
        return viewItemType
    }
    /**
     * This is declared in the body, so it is left out of the generated copy and componentN
     * functions, and a copy starts again at 2.
     */
    var viewItemType = 2

    // Two entries are the same network when their ssid matches
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WifiCardInfoBean

        // Two entries that both have a null ssid count as equal, and a different signal, bssid or
        // channel never breaks equality.
        if (ssid != other.ssid) return false

        return true
    }

    override fun hashCode(): Int {
        // Matches equals: only ssid goes into the hash, and a null ssid gives 0.
        return ssid?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "WifiCardInfoBean(channel=$channel, signal=$signal, ssid=$ssid, extch=$extch, security=$security, mode=$mode, bssid=$bssid, nettype=$nettype, wps=$wps, viewItemType=$viewItemType)"
    }
}
