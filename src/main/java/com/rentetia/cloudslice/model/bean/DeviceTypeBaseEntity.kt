/*
 * Open base for device type entries; Gson fills id from either the "id" or the "deviceId" JSON
 * key.
 */
package com.rentetia.cloudslice.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class DeviceTypeBaseEntity(
    @SerializedName(value = "id", alternate = ["deviceId"]) var id: String = "",
    var name: String? = null,
    var custom: Boolean = false,
    var type: Int = SliceType.FDM.v,
) : Serializable
