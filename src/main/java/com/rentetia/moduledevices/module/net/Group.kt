/*
 * Gson-mapped device group holding a name, type and built-in Wi-Fi flag, with defaults for every
 * field, and Serializable.
 */
package com.rentetia.moduledevices.module.net

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Group(
    @SerializedName("builtInWifi")
    var builtInWifi: Boolean = false,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("type")
    var type: Int = 0
) : Serializable
