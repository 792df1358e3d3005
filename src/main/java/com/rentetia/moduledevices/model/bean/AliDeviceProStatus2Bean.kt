/*
 * Maps the JSON field "List" to a nullable property-status container object.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AliDeviceProStatus2Bean(
    @SerializedName("List") val list: AliDeviceProStatus3Bean? = null
) : Serializable
