/*
 * Maps the JSON array "PropertyStatusInfo" to a nullable list of per-property status entries.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AliDeviceProStatus3Bean(
    @SerializedName("PropertyStatusInfo") val propertyStatusInfo: List<AliDeviceProStatusInfoBean>? = null
) : Serializable
