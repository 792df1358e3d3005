package com.rentetia.libuser.model.bean

import java.io.Serializable

/**
 *描述 优惠券列表
 *
 */
data class CouponListBean(
    /**数量*/
    var count: Int = 0,

    /**优惠券列表*/
    var list: ArrayList<CouponBean> = arrayListOf()
): Serializable
