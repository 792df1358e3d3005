/*
 * Holds one device state reply parsed by Gson from JSON, with @SerializedName mapping keys such as
 * link_status and wanip onto camelCase properties.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and missing JSON keys
 * keep these defaults; ownerId defaults to "0", and only iot_type is var.
 */
data class HardwareSystemStateResult(
    val opt: String = "",
    val fname: String = "",
    val function: String = "",
    val count: Int = 0,
    val error: Int = 0,
    @SerializedName("wanmode")
    val wanMode: String = "",
    @SerializedName("wanphy_link")
    val wanphyLink: Int = 0,
    @SerializedName("link_status")
    val linkStatus: Int = 0,
    @SerializedName("wanip")
    val wanIp: String = "",
    val ssid: String = "",
    val channel: Int = 0,
    val security: Int = 0,
    @SerializedName("wifipasswd")
    val wifiPasswd: String = "",
    val apclissid: String = "",
    val apclimac: String = "",
    val ownerId: String = "0",
    var iot_type: String = ""
) : Serializable
