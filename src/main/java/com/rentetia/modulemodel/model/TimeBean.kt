/*
 * Serializable holder for two Long values: vipFreeTime and couponTime.
 */
package com.rentetia.modulemodel.model

import java.io.Serializable

data class TimeBean(
    val vipFreeTime: Long,
    val couponTime: Long,
) : Serializable
