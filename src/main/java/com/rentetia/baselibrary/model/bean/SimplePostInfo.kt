/*
 * Serializable summary of a post; commentCount starts at 0, only authorInfo may be null, and
 * string fields default to empty.
 */
package com.rentetia.baselibrary.model.bean

import com.rentetia.account.model.SimpleUserInfo

import java.io.Serializable

open class SimplePostInfo(
    /* 唯一id */
    var id: String = "",
    /* 作者信息 */
    var authorInfo: SimpleUserInfo? = null,
    /* 评论数 */
    var commentCount: Int = 0,
    /* 所在圈子id */
    var groupId: String = "",
    /* 所在板块类型 */
    var mainSectionType: String = ""
) : Serializable
