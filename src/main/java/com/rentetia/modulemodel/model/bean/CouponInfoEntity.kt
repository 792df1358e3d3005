/*
 * Serializable coupon record whose properties all have defaults, so it can be built with no
 * arguments.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

/**
 * useId is marked transient, so Java serialization skips it; useId and receiveStatus are the only
 * fields that can change after construction.
 */
data class CouponInfoEntity(
    @Transient
    var useId: String = "",
    val id: String = "",
    val name: String = "",
    val desc: String = "",
    val value: Long = 0,
    val reachValue: Long = 0,
    var receiveStatus: Int = 0,
    val type: Int = 0,
    val effectiveStart: Long = 0,
    val effectiveEnd: Long = 0,
    val receiveTimeStart: Long = 0,
    val receiveTimeEnd: Long = 0,
    val subTitle: String = "",
    val userReceiveNum:Int = 0
) : Serializable
