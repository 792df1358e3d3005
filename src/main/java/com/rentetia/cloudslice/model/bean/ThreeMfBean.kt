/*
 * Holds one 3MF model record as parsed from JSON, with its per-plate entries and a printer entry
 * nested inside. Gson maps each JSON key to a property through the SerializedName annotations, so
 * the strings in those annotations, not the Kotlin property names, must match the incoming keys.
 * All three classes implement Serializable so that instances can pass through Java serialization.
 * As data classes, they compare and hash by the values of their constructor properties.
 */
package com.rentetia.cloudslice.model.bean

import com.rentetia.entity.UEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property except userInfo has a default, so Kotlin code can build an instance by passing
 * only userInfo and the fields it knows. The type argument U, bounded by UEntity, is erased at
 * runtime. Parsing with Gson therefore needs the concrete type supplied, for example through a
 * TypeToken, for userInfo to be built as U. Totals here such as filamentLen, printTime and
 * plateCount are separate fields from the entries in plateList, and nothing in this class computes
 * one from the other.
 */
data class ThreeMfBean<U : UEntity>(
    @SerializedName(value = "colorFilament")
    val colorFilament: List<FPlateColorBean> = listOf(),
    @SerializedName(value = "commnetCount")
    val commnetCount: Int = 0,
    @SerializedName(value = "covers")
    val covers: List<Covers> = listOf(),
    @SerializedName(value = "createTime")
    val createTime: Int = 0,
    @SerializedName(value = "desc")
    val desc: String = "",
    @SerializedName(value = "downloadCount")
    val downloadCount: Int = 0,
    @SerializedName(value = "filamentLen")
    val filamentLen: Double = 0.0,
    @SerializedName(value = "filamentWeight")
    val filamentWeight: Double = 0.0,
    @SerializedName(value = "filekey")
    val filekey: String = "",
    @SerializedName(value = "gcodeId")
    val gcodeId: String = "",
    @SerializedName(value = "id")
    val id: String = "",
    @SerializedName(value = "isAuth")
    val isAuth: Boolean = false,
    @SerializedName(value = "isCanPrint")
    val isCanPrint: Boolean = false,
    @SerializedName(value = "layerHeight")
    val layerHeight: String = "",
    @SerializedName(value = "modelGroupId")
    val modelGroupId: String = "",
    @SerializedName(value = "name")
    val name: String = "",
    @SerializedName(value = "plateCount")
    val plateCount: Int = 0,
    @SerializedName(value = "plateList")
    val plateList: List<Plate> = listOf(),
    @SerializedName(value = "printCount")
    val printCount: Int = 0,
    @SerializedName(value = "printTime")
    val printTime: Int = 0,
    @SerializedName(value = "printerItem")
    val printerItem: PrinterItem = PrinterItem(),
    @SerializedName(value = "pv")
    val pv: Int = 0,
    @SerializedName(value = "reason")
    val reason: String = "",
    @SerializedName(value = "score")
    val score: Int = 0,
    @SerializedName(value = "secondName")
    val secondName: String = "",
    @SerializedName(value = "size")
    val size: Int = 0,
    @SerializedName(value = "sliceState")
    val sliceState: Int = 0,
    @SerializedName(value = "sparseInfillDensity")
    val sparseInfillDensity: String = "",
    @SerializedName(value = "status")
    val status: Int = 0,
    @SerializedName(value = "thumbnail")
    val thumbnail: String = "",
    @SerializedName(value = "userId")
    val userId: Long = 0L,
    @SerializedName(value = "wallLoops")
    val wallLoops: String = "",
    @SerializedName(value = "userInfo")
    val userInfo: U
) : Serializable {

    // Every property has a default, so on the JVM Kotlin also emits a no-argument constructor.
    // Gson can call that constructor, which leaves any key missing from the JSON at its default,
    // for example hasGcode false or gcodeName empty. The x and z properties are Int while y is a
    // Double, so a fractional x or z in the JSON does not fit these fields.
    data class Plate(
        @SerializedName(value = "colorFilament")
        val colorFilament: List<FPlateColorBean> = listOf(),
        @SerializedName(value = "errorMessage")
        val errorMessage: String = "",
        @SerializedName(value = "filamentLen")
        val filamentLen: Double = 0.0,
        @SerializedName(value = "filamentWeight")
        val filamentWeight: Double = 0.0,
        @SerializedName(value = "gcodeName")
        val gcodeName: String = "",
        @SerializedName(value = "hasGcode")
        val hasGcode: Boolean = false,
        @SerializedName(value = "index")
        val index: Int = 0,
        @SerializedName(value = "layerCount")
        val layerCount: Int = 0,
        @SerializedName(value = "layerHeight")
        val layerHeight: String = "",
        @SerializedName(value = "name")
        val name: String = "",
        @SerializedName(value = "printTime")
        val printTime: Int = 0,
        @SerializedName(value = "secondName")
        val secondName: String = "",
        @SerializedName(value = "sparseInfillDensity")
        val sparseInfillDensity: String = "",
        @SerializedName(value = "success")
        val success: Boolean = false,
        @SerializedName(value = "thumbnail")
        val thumbnail: String = "",
        @SerializedName(value = "wallLoops")
        val wallLoops: String = "",
        @SerializedName(value = "x")
        val x: Int = 0,
        @SerializedName(value = "y")
        val y: Double = 0.0,
        @SerializedName(value = "z")
        val z: Int = 0
    ) : Serializable

    // Both properties default to empty strings, so the parent's printerItem default gives a
    // PrinterItem with empty internalName and name rather than null when the parent is built in
    // Kotlin.
    data class PrinterItem(
        @SerializedName(value = "internalName")
        val internalName: String = "",
        @SerializedName(value = "name")
        val name: String = ""
    ) : Serializable
}
