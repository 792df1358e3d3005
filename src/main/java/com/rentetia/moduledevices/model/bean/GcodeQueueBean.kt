/*
 * Serializable, Gson-mapped entry for one queued gcode print job, with every property mutable.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Since every parameter has a default, Kotlin emits a no-arg constructor, so Gson keeps these
 * defaults for keys missing from the JSON.
 */
data class GcodeQueueBean(
    @SerializedName("gcodeId")
    var gcodeId:String = "",
    @SerializedName("gcodeName")
    var gcodeName:String = "",
    @SerializedName("gcodeThumbnail")
    var gcodeThumbnail:String = "",
    @SerializedName("printId")
    var printId:String = "",
    @SerializedName("printState")
    var printState:Int = 0,
    @SerializedName("printTaskId")
    var printTaskId:String = "",
    @SerializedName("referBlogId")
    var referBlogId:String = ""
):Serializable
