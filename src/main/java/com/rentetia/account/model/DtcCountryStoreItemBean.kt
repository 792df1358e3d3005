/*
 * Serializable store entry shown as a type-1 list row; Gson accepts either of two JSON keys for
 * link and picture, and url chooses the address to open.
 */
package com.rentetia.account.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * dtc商店
 */
data class DtcCountryStoreItemBean(
    val area: String = "",
    //货币
    val currency: String = "",
    val language: String = "",
    @SerializedName(value = "url", alternate = ["link"])
    val link: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName(value = "pictureUrl", alternate = ["picture"])
    val picture: String = "",
    val clientId: String = "",
    val redirect: String = "",
    val storeId: String = "",
    val site: String = "",
    val desc: String = "",
    val countries:List<DtcCountriesBean>? = null
) : Serializable, MultiItemEntity {

    /**
     * Has no backing field, so it is recomputed on every read and is not stored when serialized.
     */
    val url: String
        get() {
            // An empty link falls back to redirect; with link "" and redirect "r", url is "r".
            if (link.isNotEmpty())return link
            return redirect
        }

    override fun getItemType(): Int {
        return 1
    }
}
