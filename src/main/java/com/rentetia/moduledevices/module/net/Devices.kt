/*
 * Describes one device that Gson parses from JSON, along with its DeviceItem entries; both classes
 * are Serializable, so the whole object graph serializes together.
 */
package com.rentetia.moduledevices.module.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Every parameter has a default, so JSON keys that are missing keep these values; deviceMethod is
 * the only field that may be null.
 */
data class Devices(
    @SerializedName("deviceMethod") var deviceMethod: List<Int>? = listOf(),
    @SerializedName("id") var id: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("networkTutorial") var networkTutorial: String = "",
    @SerializedName("thumbnail") var thumbnail: String = "",
    @SerializedName("type") var type: Int = 0,
    @SerializedName("version") var version: Int = 0,
    @SerializedName("deviceItems") var deviceItems: ArrayList<DeviceItem> = arrayListOf(),
    @SerializedName("label") var label: Int = 0,
) : Serializable
