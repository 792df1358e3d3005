/*
 * Holds a plate's path, thumbnail, print time and printer settings; Gson reads printTime from the
 * JSON key print_time.
 */
package com.rentetia.cloudslice.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PlateInfoBean(
    var path : String?=null,
    var thumbnail: String?=null,
    val use: Double?=0.0,
    val name: String?=null,
    @SerializedName(value = "print_time")
    val printTime: Long?=null,
    val colors: List<PlateColorBean>?,
    var software: String? = null,
    var printerModel: String? = null,
    var nozzleDiameter: Float? = null,
    var maxPrintTemps: String? = null,
): Serializable{
    /**
     * Takes the first comma-separated field of maxPrintTemps, so "60,220" gives 60.0; null, blank
     * or non-numeric text gives null.
     */
    fun getMaxBedTemp(): Float? = maxPrintTemps?.takeIf { it.isNotBlank() }?.split(",")?.firstOrNull()?.toFloatOrNull()
    /**
     * Takes the second field: "60,220" gives 220.0, while "60" gives null.
     */
    fun getMaxNozzleTemp(): Float? = maxPrintTemps?.takeIf { it.isNotBlank() }?.split(",")?.getOrNull(1)?.toFloatOrNull()
}
