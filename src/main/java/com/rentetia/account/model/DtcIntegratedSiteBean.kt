/*
 * Holds two optional store entries, each parsed by Gson as a DtcCountryStoreItemBean and null when
 * missing.
 */
package com.rentetia.account.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DtcIntegratedSiteBean(
    @SerializedName("dtcSite")
    val dtcSite: DtcCountryStoreItemBean? = null,
    @SerializedName("otherSite")
    val otherSite: DtcCountryStoreItemBean? = null
) : Serializable
