package com.rentetia.model.bean

import java.io.Serializable

/**
 * With every field defaulted, a missing discountType reads as 0, matching none of the listed
 * types.
 */
data class PromoInfoBean(
        val name: String = "",// 优惠名称
        val value: Int = 0,// 优惠值 可能是折扣也可能是金额
        val discountType: Int = 0 // 优惠券类型 [1=新人优惠券(不说明名称) 2=金额优惠券 3=折扣优惠券]
) :Serializable
