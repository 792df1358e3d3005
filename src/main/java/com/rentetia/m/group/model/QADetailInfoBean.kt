package com.rentetia.m.group.model

import java.io.Serializable

/**
 * 提问的问题详情
 */
data class QADetailInfoBean(
    val id: String,
    val lang: Int?,
    val description: String?,
    val title: String?,
    var content: String?,
    val createTime: Long,
    val fatherId: String?,
    val classId: Int,
    val rank: Int?,
    val mainCategory: Int?,
    val subCategory: Int?,
    var usefulCount: Long,
    var uselessCount: Long,
    var useState: Int,
    var choose: Boolean
): Serializable {
}
