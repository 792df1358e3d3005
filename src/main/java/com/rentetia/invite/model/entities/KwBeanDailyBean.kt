/*
 * Serializable pair of kwbeans counts, both zero when no value is given.
 */
package com.rentetia.invite.model.entities

import java.io.Serializable

data class KwBeanDailyBean(
    val kwbeans: Long = 0L, //领取的kw豆(大于0有可领取的空豆、否则为0)
    val willExpireKwbeans: Long = 0L //即将过期的kw豆
) : Serializable
