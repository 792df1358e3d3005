/*
 * Gson-mapped, serializable material listing: a count plus a list of Meterial entries. Every
 * property defaults to 0, an empty string or an empty list, so Kotlin emits a no-arg constructor
 * and keys absent from the JSON keep those defaults.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName

data class MeterialBean(
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("list")
    val list: List<Meterial> = listOf()
):java.io.Serializable{
    /**
     * One material record. Each field binds to the JSON key of the same name. layer and version
     * are held as strings, while rank is an Int.
     */
    data class Meterial(
        @SerializedName("brand")
        val brand: String = "",
        @SerializedName("id")
        val id: String = "",
        @SerializedName("layer")
        val layer: String = "",
        @SerializedName("meterialId")
        val meterialId: String = "",
        @SerializedName("meterialName")
        val meterialName: String = "",
        @SerializedName("printerIntName")
        val printerIntName: String = "",
        @SerializedName("rank")
        val rank: Int = 0,
        @SerializedName("version")
        val version: String = ""
    ):java.io.Serializable
}
