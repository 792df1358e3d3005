/*
 * Describes a filament preset read by Gson: an engine settings map, version strings, an inherits
 * name and id/name metadata, plus a display name, a second settings map and a user-config flag set
 * by the app.
 */
package com.rentetia.cloudslice.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing from the
 * JSON keep these defaults.
 */
data class Filament(
    @SerializedName("engine_data" ) val engineData : HashMap<String,Any> = HashMap<String, Any>(),
    var changeEngineData : HashMap<String,Any> = HashMap<String, Any>(),
    @SerializedName("engine_version" ) val engineVersion : String    = "",
    @SerializedName("fileName"       ) var fileName      : String    = "",
    @SerializedName("inherits"       ) val inherits      : String    = "",
    @SerializedName("isSelect"       ) val isSelect      : Boolean    = false,
    @SerializedName("metadata"       ) val metadata      : Metadata  = Metadata(),
    @SerializedName("version"        ) val version       : String    = "",
    var showName: String = "",
    /**
     * 是否是用户自定义配置
     */
    var isUserConfig:Boolean = false
) : Serializable{


    data class Metadata (
        @SerializedName("id"   ) val id   : String = "",
        @SerializedName("name" ) var name : String = "")
        :Serializable
}
