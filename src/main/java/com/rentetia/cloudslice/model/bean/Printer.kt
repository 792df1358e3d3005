/*
 * Holds a printer profile read from JSON with Gson, with nested extruder and metadata objects,
 * plus app-side selections and paths that sit beside the parsed data. Every class gives each
 * parameter a default, so Kotlin generates a no-argument constructor and keys missing from the
 * JSON keep those defaults. All classes implement Serializable so the whole object can be passed
 * as one value.
 */
package com.rentetia.cloudslice.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.HashMap

/**
 * The map properties are declared as HashMap rather than Map, so their declared type is
 * Serializable.
 */
data class Printer(
    @SerializedName("engine_version")
    val engineVersion: String = "",
    @SerializedName("extruders")
    val extruders: List<Extruder> = listOf(),
    @SerializedName("inherits")
    val inherits: String = "",
    @SerializedName("metadata")
    val metadata: Metadata = Metadata(),
    @SerializedName("printer")
    val printer: HashMap<String, Any> = hashMapOf(),
    var changePrinter:HashMap<String, Any> = hashMapOf(),
    @SerializedName("version")
    val version: String = "",
    // custom
    var endName:String? = null,
    var selectFilament:Filament? = null,
    var selectProcesses:Processes? = null,
    var systemProcessesUrl:String? = null,
    var systemPrinterUrl:String? = null,
    var systemFilamentUrl:String? = null,
    var customProcessesUrl:String? = null,
    var customPrinterUrl:String? = null,
    var customFilamentUrl:String? = null,
    var syncDataUrl:String? = null,
    var userDataPath:String? = null,
    var isUserPringConfig:Boolean? = false
) : Serializable {
    /**
     * Display and preset data for the printer as a whole.
     */
    data class Metadata(
        @SerializedName("enable_preview_img")
        val enablePreviewImg: Boolean = false,
        @SerializedName("preferred_process")
        val preferredProcess: String = "",
        @SerializedName("preview_img_big")
        val previewImgBig: String = "",
        @SerializedName("preview_img_small")
        val previewImgSmall: String = "",
        @SerializedName("preview_img_type")
        val previewImgType: String = "",
        @SerializedName("show_name")
        val showName: String = "",
        @SerializedName("top_material")
        val topMaterial: List<String> = listOf()
    ) : Serializable

    /**
     * Each entry holds one extruder's raw engine settings as untyped values.
     */
    data class Extruder(
        @SerializedName("engine_data")
        val engineData: HashMap<String, Any> = hashMapOf(),
        @SerializedName("metadata")
        val metadata: Metadata = Metadata()
    ) : Serializable {
        /**
         * This nested Metadata is a separate class from Printer.Metadata; inside Extruder the
         * inner one is the one in scope.
         */
        data class Metadata(
            @SerializedName("extruder_index")
            val extruderIndex: Int = 0,
            @SerializedName("extruder_nr")
            val extruderNr: String = "",
            @SerializedName("material_diameter")
            val materialDiameter: String = "",
            @SerializedName("preferred_material")
            val preferredMaterial: String = ""
        ) : Serializable
    }
}
