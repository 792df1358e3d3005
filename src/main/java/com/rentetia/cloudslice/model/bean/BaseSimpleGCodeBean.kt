/*
 * Holds summary data for a sliced G-code file, such as size, print time, dimensions, material and
 * filament use, and formats filament figures for display. The type field decides the formatting,
 * with FDM showing metres and grams and other types showing millilitres.
 */
package com.rentetia.cloudslice.model.bean

import com.google.gson.annotations.SerializedName

open class BaseSimpleGCodeBean(

    @SerializedName(value = "createTime", alternate = ["addTime"]) var createTime: Long = 0L,
    var size: Long = 0,
    var state: Int = 0,
    var downloadLink: String? = null,
    var printTime: Long = 0,
    var sliceDevice: DeviceTypeInfoBean? = null,

    var x: Float = 0f,
    var y: Float = 0f,
    var z: Float = 0f,
    var isUpload: Boolean = false,

    var type: Int = SliceType.FDM.v,
    var coverWidth: Int? = 0,
    var coverHeight: Int? = 0,

    var material: MaterialBean? = null,
    var fileCount: Int = 0,
    var layerCount: Long = 0L,
    var printTimes: Int = 1,
    var filamentLen: Double = 0.0,
    var filamentVolume: Double = 0.0,

    var generatedBy: String? = "",
    var generatedByCp: Boolean? = null,
    var incomplete: Boolean = false,
    var filekey: String = "",
    var isEdit: Boolean = false
) : BaseGcodeInfoEntity() {

    var id3mf: String? = null
    var isTF: Boolean = false
    var sTaskName: String? = null
    var plateIndex: Int? = null
    var notCheck: Boolean? = null
    var supportPrinterNames: MutableList<String>? = null
    var supportMachineInternalNames: MutableList<String>? = null
    var klipperLocalPrint: Boolean = false

    /**
     * Returns true when sliceDevice is null, or when its id is null or blank.
     */
    fun isEmptyDevice() = sliceDevice?.let { it.id.isNullOrBlank() } ?: true

    val filamentFutureUsedStr: String
        get() {
            // For FDM, filamentLen 1.5 and filamentVolume 3 give "1.50m (3.00g)", volume 0 gives
            // "1.50m", and a length of zero or below gives "-" whatever the volume. String.format
            // uses the default locale, so the decimal mark may be a comma.
            return if(isFdmSlice){
                if (filamentLen <= 0) {
                    "-"
                } else {
                    if (filamentVolume > 0) {
                        "${String.format("%.2f", filamentLen)}m (${String.format("%.2f", filamentVolume)}g)"
                    } else {
                        "${String.format("%.2f", filamentLen)}m"
                    }
                }
            } else {
                // Non-FDM types show only volume, so 2 gives "2.00ml" and 0 or below gives "-".
                if (filamentVolume <= 0) "-" else "${String.format("%.2f", filamentVolume)}ml"
            }
        }
    val filamentLenStr: String
        get() {
            return if (isFdmSlice) {
                when {
                    // Unlike filamentFutureUsedStr, a positive volume wins here and is shown alone
                    // in grams, even when the length is zero.
                    filamentVolume > 0 -> {
                        "${String.format("%.2f", filamentVolume)}g"
                    }
                    filamentLen <= 0 -> {
                        "-"
                    }
                    else -> {
                        "${String.format("%.2f", filamentLen)}m"
                    }
                }
            } else {
                if (filamentVolume <= 0) "-" else "${String.format("%.2f", filamentVolume)}ml"
            }
        }

    val isFdmSlice: Boolean
        get() = type == SliceType.FDM.v

    /**
     * Returns true only when id3mf is non-blank.
     */
    fun is3mf(): Boolean {
        return !id3mf.isNullOrBlank()
    }

    //非完整分析
    fun incompleteAnalysis() = incomplete && type == SliceType.FDM.v

    /**
     * Copies four fields from gCodeBean, and a null argument sets all four to null instead of
     * keeping them.
     */
    fun previewUpdate(gCodeBean: BaseSimpleGCodeBean?) {
        id3mf = gCodeBean?.id3mf
        name = gCodeBean?.name
        sTaskName = gCodeBean?.sTaskName
        plateIndex = gCodeBean?.plateIndex
    }

}
