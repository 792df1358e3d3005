/*
 * Holds one reset entry that Gson reads from JSON, using each field's SerializedName key.
 */
package com.rentetia.moduledevices.module.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps lang, which has no annotation, by its own name.
 */
data class DeviceItem(
    @SerializedName("resetProcess") var resetProcess: String = "",
    @SerializedName("resetMaps") var resetMaps : List<String> = emptyList(),
    val lang:Int,
) : Serializable
