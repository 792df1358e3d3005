/*
 * Serializable country code and name pair filled by Gson from same-named JSON keys; both stay null
 * when absent.
 */
package com.rentetia.account.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DtcCountriesBean(
    @SerializedName("countryCode")
    val countryCode: String? = null,
    @SerializedName("countryName")
    val countryName: String? = null

):Serializable
