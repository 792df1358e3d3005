/*
 * Serializable QR scan setup data; only qrCode is mutable, and both times are strings defaulting
 * to "0".
 */
package com.rentetia.libuser.model.bean

import java.io.Serializable

data class ScanPrepareBean(
    var qrCode: String = "",
    val state: Int = 0,
    val platformType: Int = 0,
    val appId: String = "",
    val platformStr: String = "",
    val expireTime: String = "0",
    val nowTime: String = "0"
) : Serializable
