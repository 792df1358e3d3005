/*
 * Serializable right record read by Gson, with each field pinned to a JSON key of the same name.
 */
package com.rentetia.libuser.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON keep these defaults.
 */
data class RightBean(
    @SerializedName("value")
    var value: Int = 0,
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("desc")
    var desc: String = "",
    @SerializedName("icon")
    var icon: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("module")
    var module: List<ModuleBean> = emptyList(),
    @SerializedName("name")
    var name: String = ""
): Serializable
