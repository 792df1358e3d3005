/*
 * Holds one print job's record, likely as parsed by Gson from JSON, and lets it be passed as a
 * Java Serializable value. Every constructor parameter has a default, so the class also gets a
 * no-arg constructor, and unset fields stay zero, empty, false or null.
 */
package com.rentetia.moduledevices.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key "id" fills printId, and gcodeThumbnail is read from either "gcodeThumbnail" or
 * "thumbnailUrl". Java serialization of an instance also writes any non-null extraInfo and
 * authorInfo, so their types must be Serializable.
 */
data class PrintInfoBean(
    @SerializedName("id")
    val printId : String = "0",
    val userId : Long = 0L,
    var modelId : String = "",
    val modelGroupId:String = "",
    val gcodeId:String = "",
    val printStartTime : Long = 0L,
    val printEndTime : Long = 0L,
    val printState : Int = 0,
    val printErr : Int = 0,
    val deviceName : String = "",
    var prompted : Boolean = false,
    var extraInfo: ExtraInfoBean? = null,
    var isMyTask: Boolean = true,
    var tfCard: Boolean = false,
    val type: Int = 0,
    val deviceType: Int = 0,
    var authorInfo:SimpleUserInfo? = null,
    var jwtToken:String = "",
    @SerializedName(value = "gcodeThumbnail", alternate = ["thumbnailUrl"])
    var gcodeThumbnail:String = "",
    var name:String = "",
    val modelName:String = "",
    var referBlogId:String = "",
    var timelapseId:String = "",
    var videoRecordId:String = "",
    var id3mf:String = "",
    var plateIndex:Int = 0
):Serializable
