/*
 * Holds one content entry of an anthology, tied to it by anthologyId, with timestamps, a rank and
 * an optional post item.
 */
package com.rentetia.m.group.model

import java.io.Serializable

data class AnthologyContentInfo(
    val anthologyId: String = "",
    val contentType: Int = 0,
    val contentUserId: Long = 0,
    val createTime: Long = 0,
    val id: String = "",
    val lastModifyTime: Long = 0,
    val objId: String = "",
    val rank: Int = 0,
    val ugcItem: PostInfoBean? = null
) : Serializable
