/*
 * Gson-mapped error entry made of error_code plus tooltip_cn and tooltip_en texts; every field is
 * nullable and defaults to null.
 */
package com.rentetia.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PreParseErrorShowItem (
    @SerializedName("error_code")
    val errorCode: String? = null,
    @SerializedName("tooltip_cn")
    val tooltipCn: String? = null,
    @SerializedName("tooltip_en")
    val tooltipEn: String? = null,
) : Serializable
