/*
 * Describes a payment order: currency, expiry, coins gained, pay status, pay way and amount paid.
 */
package com.rentetia.libthirty.bean

import java.io.Serializable

/**
 * Every field is nullable and defaulted, so it builds with no arguments; payStatus defaults to 0,
 * outside its listed codes.
 */
data class OrderInfoBean(
    val currency:String? = null,// 订单类型：CNY=人民币，KUWEB=酷维币，USD=美元，AED=迪拉姆，SGD=新加坡元
    val expiredTime:Long? = 0,//	订单有效期
    val getkwBeansNum:Long? = 0,//	购买商品获取到的酷维币数额
    val payOrderId:String? = null,// 酷维支付订单id
    val payStatus:Int?=0,	// 支付状态：1待支付、2支付中、3已取消、4已支付、5已退款、7交易关闭
    val payWay:Int? = 0,//支付方式 0-未支付，1-微信支付，2-支付宝支付，

    val paymentAmount:Long?=0 //实付金额，单位分
):Serializable
