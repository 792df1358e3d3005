/*
 * A Gson-mapped, Serializable model of one VIP cart item and its cover media, where each field is
 * bound to the JSON key of the same name. Because every constructor parameter has a default,
 * Kotlin adds a no-argument constructor. Keys missing from the JSON therefore keep their defaults:
 * empty strings, zeros, false or an empty list.
 */
package com.rentetia.modulemodel.module.shoppingcart

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VipCartItemBean(
    @SerializedName("covers")
    var covers: List<BeanCover> = emptyList(),
    @SerializedName("diffPrice")
    var diffPrice: Long = 0,
    @SerializedName("groupDesc")
    var groupDesc: String = "",
    @SerializedName("groupName")
    var groupName: String = "",
    @SerializedName("id")
    var id: String = "",
    @SerializedName("isPay")
    var isPay: Boolean = false,
    @SerializedName("isShared")
    var isShared: Boolean = false,
    @SerializedName("modelColor")
    var modelColor: Int = 0,
    @SerializedName("modelCount")
    var modelCount: Int = 0,
    @SerializedName("modelId")
    var modelId: String = "",
    @SerializedName("promoPrice")
    var promoPrice: Long = 0,
    @SerializedName("selectStatus")
    var selectStatus: Int = 0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("totalPrice")
    var totalPrice: Long = 0,
    @SerializedName("isCoupons")
    var isCoupons: Boolean = false,
) : Serializable {

    /**
     * One cover entry. Because video is typed Any?, Gson fills it with generic maps, lists or
     * primitives, or leaves it null when the key is absent.
     */
    data class BeanCover(
        @SerializedName("height")
        var height: Int = 0,
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("url")
        var url: String = "",
        @SerializedName("video")
        var video: Any? = null,
        @SerializedName("width")
        var width: Int = 0,
    ) : Serializable
}
