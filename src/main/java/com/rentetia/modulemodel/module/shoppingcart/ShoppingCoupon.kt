/*
 * Gson model of one coupon: its id, name, discount value and the reachValue threshold.
 */
package com.rentetia.modulemodel.module.shoppingcart

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All fields have defaults, so keys absent from the JSON keep those values.
 */
data class ShoppingCoupon(

    /**
     * 优惠券id
     */
    @SerializedName("id")
    var id: String = "",

    /**
     * 优惠券名称
     */
    @SerializedName("name")
    var name: String = "",

    /**
     * 优惠面值
     */
    @SerializedName("value")
    var value: Long = 0,

    /**
     * 达到条件
     */
    @SerializedName("reachValue")
    var reachValue: Long = 0,
) : Serializable
