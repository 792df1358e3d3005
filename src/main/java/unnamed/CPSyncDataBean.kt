/*
 * Gson-mapped sync record whose JSON keys come from each @SerializedName. Every field defaults to
 * an empty string or an empty list, so a key missing from the JSON keeps that default. A JSON null
 * can still set a field to null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * All values, including update_time and version, are kept as raw strings; nothing here parses
 * them.
 */
data class CPSyncDataBean(
    @SerializedName("current_machine")
    var currentMachine: String = "",
    @SerializedName("filaments")
    var filaments: ArrayList<String> = arrayListOf(),
    @SerializedName("machines")
    var machines: ArrayList<Machine> = arrayListOf(),
    @SerializedName("name")
    var name: String = "",
    @SerializedName("setting_id")
    var settingId: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("update_time")
    var updateTime: String = "",
    @SerializedName("version")
    var version: String = ""
) {
    /**
     * One entry of the machines array; its filament slots and flush-volume data are carried as
     * strings, as received.
     */
    data class Machine(
        @SerializedName("curr_bed_type")
        var currBedType: String = "",
        @SerializedName("filament")
        var filament: String = "",
        @SerializedName("filament_01")
        var filament01: String = "",
        @SerializedName("filament_02")
        var filament02: String = "",
        @SerializedName("filament_03")
        var filament03: String = "",
        @SerializedName("filament_colors")
        var filamentColors: String = "",
        @SerializedName("flush_volumes_matrix")
        var flushVolumesMatrix: String = "",
        @SerializedName("flush_volumes_vector")
        var flushVolumesVector: String = "",
        @SerializedName("machine")
        var machine: String = "",
        @SerializedName("process")
        var process: String = ""
    )
}
