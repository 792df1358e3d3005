/*
 * Holds one property status record read through Gson, mapping the capitalised JSON keys Name,
 * Value, Time, DataType, Identifier and Unit onto Kotlin string fields.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AliDeviceProStatusInfoBean(
    @SerializedName("Name") val name: String,
    @SerializedName("Value") val value: String,
    @SerializedName("Time") val time: String,
    @SerializedName("DataType") val dataType: String,
    @SerializedName("Identifier") val identifier: String,
    @SerializedName("Unit") val unit: String
) : Serializable
