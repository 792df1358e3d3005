/*
 * Holds one slicing configuration, with engine data, engine version, file name, inheritance and
 * metadata fields bound to their JSON keys by Gson. It also keeps an edited copy of the engine
 * data, a display name and a user-config flag. Every field has an empty or false default.
 */
package com.rentetia.cloudslice.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 自定义基础配置数据类
 */
data class Processes(
    @SerializedName("engine_data")
    val engineData: HashMap<String,Any> = HashMap(),
    // 修改过后的数据
    var changeEngineData: HashMap<String,Any> = HashMap(),
    @SerializedName("engine_version")
    val engineVersion: String = "",
    @SerializedName("fileName")
    var fileName: String = "",
    @SerializedName("inherits")
    val inherits: String = "",
    @SerializedName("isSelect")
    val isSelect: Boolean = false,
    @SerializedName("metadata")
    val metadata: Metadata = Metadata(),
    @SerializedName("version")
    val version: String = "",
    // 显示名称
    var showName: String = "",
    // 用户配置
    var isUserConfig: Boolean = false
): Serializable{
    /**
     * The nested type also implements Serializable, so writing a Processes object with Java
     * serialization does not stop at this field.
     */
    data class Metadata(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("name")
        val name: String = ""
    ): Serializable
}
