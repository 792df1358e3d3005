/*
 * Serializable region node: the JSON keys "State" and "City" map to child lists of the same type,
 * forming a tree. Every parameter has a default, so an instance can be built with no arguments.
 */
package com.rentetia.location.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AreaLocationBean(
    var nameCn:String? = null,
    var nameEn:String? = null,
    var code:String? = null,
    var pinyin:String? = null,
    var tag: String = "",
    var isLine: Boolean = false,
    var type: Int = 0,
    @SerializedName("State") var state: ArrayList<AreaLocationBean>? = null,
    @SerializedName("City") var city: ArrayList<AreaLocationBean>? = null
) : Serializable
