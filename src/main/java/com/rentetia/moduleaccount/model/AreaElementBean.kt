package com.rentetia.moduleaccount.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *国家区号
 */
data class AreaElementBean(@SerializedName("name_CN") val nameCn: String,
                           @SerializedName("name_EN") val nameEn: String,
                           @SerializedName("name_PINYIN") val pinyin: String,
                           @SerializedName("phone_number") val code: String,
                           @SerializedName("type_tag") val tag: String,
                           val isLine: Boolean = false): Serializable
