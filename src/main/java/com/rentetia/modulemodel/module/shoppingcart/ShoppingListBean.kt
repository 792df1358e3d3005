/*
 * Gson model of one cart response: valid, invalid and vip item lists, price totals, the selected
 * ids, and two ShoppingCoupon entries for the coupon already reached and the next one.
 */
package com.rentetia.modulemodel.module.shoppingcart

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShoppingListBean(

    /**
     * 失效列表
     */
    @SerializedName("invalidCartList")
    var invalidCartList: List<VipCartItemBean> = listOf(),

    /**
     * 已选择价格
     */
    @SerializedName("selectPrice")
    var selectPrice: Long = 0,

    /**
     * 总价格
     */
    @SerializedName("totalPrice")
    var totalPrice: Long = 0,

    /**
     * 有效列表
     */
    @SerializedName("validCartList")
    var validCartList: List<VipCartItemBean> = listOf(),

    /**
     * 会员列表
     */
    @SerializedName("vipCartList")
    var vipCartList: List<VipCartItemBean> = listOf(),

    /**
     * 已达到优惠信息
     */
    var sateCouponInfo: ShoppingCoupon? = null,

    /**
     * 即将达到优惠信息
     */
    var expectCouponInfo: ShoppingCoupon? = null,

    @SerializedName("diffPrice")
    var diffPrice: Long = 0,

    @SerializedName("couponPrice")
    var couponPrice: Long = 0,

    @SerializedName("amountPrice")
    var amountPrice: Long = 0,

    /**
     * 已选择的 ids
     */
    @SerializedName("ids")
    var ids: ArrayList<String>? = null,

    var expectAddPrice: Long = 0,
) : Serializable
