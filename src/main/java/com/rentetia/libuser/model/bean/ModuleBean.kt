/*
 * Holds a picture string and a title, which Gson reads from the "pic" and "title" keys.
 */
package com.rentetia.libuser.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ModuleBean(
    @SerializedName(value = "pic")
    var pic: String = "",
    @SerializedName(value = "title")
    var title: String = "",
) : Serializable
