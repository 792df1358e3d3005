/*
 * Gson fills plates from JSON key plateList; defaults to an empty list.
 */
package com.rentetia.modulecloudslice.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GCode3mfInfo(
    @SerializedName("plateList")
    val plateList: List<GCode3mfPlateInfo> = listOf()
):Serializable
