/*
 * Serializable ranking entry; type, period and rank default to zero or empty.
 */
package com.rentetia.model.bean

import java.io.Serializable

data class RankListItem(
    val type: Int = 0,// 1 周榜 2 月榜
    val period: String = "",
    val rank: Int = 0,
) : Serializable
