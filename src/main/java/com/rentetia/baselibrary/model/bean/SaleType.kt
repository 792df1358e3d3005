package com.rentetia.baselibrary.model.bean

/**
 * v values are not in declaration order; compare by v, not ordinal.
 */
enum class SaleType(val v: Int) {

    //全部
    ALL(1),

    //非优惠券
    SALE(3),

    //优惠券门槛用
    COUPON(2)
}
