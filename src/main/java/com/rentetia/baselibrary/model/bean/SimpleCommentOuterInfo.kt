package com.rentetia.baselibrary.model.bean

import com.rentetia.account.model.SimpleUserInfo

import java.io.Serializable

/**
 * 评论所属对象信息
 */
open class SimpleCommentOuterInfo(
    /* 唯一id */
    var id: String = "",
    /* 类型 */
    var type: CommentOuterType,
    /* 作者信息 */
    var authorInfo: SimpleUserInfo? = null,
    /* 评论数 */
    var commentCount: Int? = null
) : Serializable
