package com.rentetia.invite.model.entities

import java.io.Serializable

/**
 * Omitted fields default to zero or false, so isBlock defaults to success.
 */
data class KwBeanResultBean(
    val kwbeans: Long = 0L, //领取的kw豆(大于0有可领取的空豆、否则为0)
    val receiveStatus: Int = 0, //1 未领取可领取 2 已领取、3、当前异常领取失败 （isblock = true 显示此状态文案）
    val isBlock: Boolean = false, //领取状态（true-领取失败、false-领取成功）
    val begin: Long = 0L,
    val end: Long = 0L
) : Serializable
