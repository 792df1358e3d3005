/*
 * Serializable area record whose snake_case JSON keys are mapped to Kotlin properties through
 * @SerializedName.
 */
package com.rentetia.account.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class AreaElementBean(
    @SerializedName("name_CN")
    val nameCn: String,
    @SerializedName("name_EN")
    val nameEn: String,
    @SerializedName("name_PINYIN")
    val pinyin: String,
    @SerializedName("phone_number")
    val code: String,
    @SerializedName("type_tag")
    val tag: String,
    val isLine: Boolean = false
) : Serializable
