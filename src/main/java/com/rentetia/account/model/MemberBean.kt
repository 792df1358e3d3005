package com.rentetia.account.model

import java.io.Serializable

/**
 * 用户vip信息
 */
data class MemberBean(
    val level: Int = 0,
    val start: Long,
    val end: Long,
    val name: String = ""
) : Serializable
