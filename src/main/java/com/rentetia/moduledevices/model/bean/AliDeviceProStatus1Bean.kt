/*
 * Generic Gson wrapper mapping the JSON field "Data" to a nullable payload.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AliDeviceProStatus1Bean<T>(
    @SerializedName("Data") val data: T? = null
) : Serializable
