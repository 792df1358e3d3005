/*
 * Gson-mapped, Serializable region node holding names, a code and flags, with child lists read
 * from the JSON keys State and City to form a recursive tree; absent lists stay null.
 */
package com.rentetia.location.base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AreaLocationBean(
    var nameCn: String? = null,
    var nameEn: String? = null,
    var code: String? = null,
    var pinyin: String? = null,
    var tag: String = "",
    var isLine: Boolean = false,
    var type: Int = 0,
    @SerializedName("State") var state:ArrayList<AreaLocationBean>? = null,
    @SerializedName("City") var city:ArrayList<AreaLocationBean>? = null
):Serializable {

}
