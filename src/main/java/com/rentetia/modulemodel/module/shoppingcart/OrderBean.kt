package com.rentetia.modulemodel.module.shoppingcart

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 订单
 */
data class OrderBean(
        @SerializedName("count")
        var count: Int = 0, //订单数量
        @SerializedName("couponInfo")
        var couponInfo: List<CouponBean> = emptyList(), //使用的优惠券
        @SerializedName("couponPrice")
        var couponPrice: Long = 0, //优惠总价
        @SerializedName("createTime")
        var createTime: Long = 0, //订单创建时间
        @SerializedName("expireTime")
        var expireTime: Long = 0, //订单过期时间
        @SerializedName("id")
        var id: String = "",
        @SerializedName("oldTotalPrice")
        var oldTotalPrice: Long = 0, // 订单原价
        @SerializedName("orderBizType")
        var orderBizType: Int = 0,
        @SerializedName("orderId")
        var orderId: String = "", //订单号
        @SerializedName("orderList")
        var orderList: List<VipCartItemBean> = arrayListOf(), //订单列表
        @SerializedName("orderType")
        var orderType: Int = 0,
        @SerializedName("payMethod")
        var payMethod: Int = 0, //支付方式
        @SerializedName("payPrice")
        var payPrice: Long = 0, //支付价格
        @SerializedName("payStatus")
        var payStatus: Int = 0, //支付状态
        @SerializedName("payTime")
        var payTime: Int = 0, //支付完成时间
        @SerializedName("platform")
        var platform: Int = 0, //支付平台
        @SerializedName("totalPrice")
        var totalPrice: Long = 0, //订单价格
        @SerializedName("userId")
        var userId: Int = 0,
) : Serializable
