/*
 * Carries an order-confirmation result: Long price totals, an optional coupon list and a list of
 * VipCartItemBean entries, all mapped from JSON keys.
 */
package com.rentetia.modulemodel.module.shoppingcart

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * couponList defaults to null while list defaults to an empty list, so couponList needs a null
 * check; Java serialization also needs VipCartItemBean to be Serializable.
 */
data class ConfirmOrdersBean(
    @SerializedName("amountPrice") var amountPrice: Long = 0,
    @SerializedName("couponList") var couponList: MutableList<CouponBean>? = null,
    @SerializedName("couponPrice") var couponPrice: Long = 0,
    @SerializedName("diffPrice") var diffPrice: Long = 0,

    @SerializedName("list") var list: MutableList<VipCartItemBean> = mutableListOf(),
    @SerializedName("promoPrice") var promoPrice: Long = 0,
    @SerializedName("totalPrice") var totalPrice: Long = 0,
): Serializable
