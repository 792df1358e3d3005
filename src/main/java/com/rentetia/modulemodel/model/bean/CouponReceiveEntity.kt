/*
 * Serializable holder for a single count, availableNum, which defaults to zero.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class CouponReceiveEntity(
    val availableNum: Int = 0
) : Serializable
