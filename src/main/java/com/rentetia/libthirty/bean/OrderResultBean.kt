package com.rentetia.libthirty.bean

import java.io.Serializable

/**
 * 订单支付状态信息bean
 */
data class OrderResultBean(
    var orderId: String = "",//订单号
    var payStatus: Int = 1 //支付结果；  1待支付、2支付中、3已取消、4已支付、5已退款、7交易关闭
): Serializable
