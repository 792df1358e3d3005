/*
 * Holds a payment order read by Gson; every field is nullable and defaults to null, so missing
 * JSON keys leave fields null instead of failing.
 */
package com.rentetia.libthirty.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Fields typed Any? take whatever JSON value Gson reads; externalOrderId has no annotation, so
 * Gson matches its own name.
 */
data class PayBean(
    @SerializedName("currencyCode") val currencyCode: Any? = null,
    @SerializedName("description") val description: Any? = null,
    @SerializedName("expiredTime") val expiredTime: Long? = null,
    @SerializedName("links") val links: String? = null,
    @SerializedName("orderNumber") val orderNumber: String? = null,
    @SerializedName("orderStatus") val orderStatus: Int? = null,
    @SerializedName("payFormData") val payFormData: String? = null,
    @SerializedName("productId") val productId: Any? = null,
    @SerializedName("qrCodeRaw") val qrCodeRaw: Any? = null,
    @SerializedName("signParam") val signParam: Map<String, String?>? = null,
    @SerializedName("totalFee") val totalFee: Any? = null,
    val externalOrderId: String? = null
) : Serializable {
}
