package com.rentetia.libuser.model.bean

import java.io.Serializable

/**
 *描述 优惠券
 *
 */
data class CouponBean(
    /**状态*/
    val status: Int = 0
): Serializable
