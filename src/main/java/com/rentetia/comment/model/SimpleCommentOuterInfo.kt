package com.rentetia.comment.model

import com.rentetia.entity.UEntity
import java.io.Serializable

/**最简化的评论所属实体信息，用来获取对应的评论
 * [id]对应的模型或者帖子id
 * [authorInfo]作者信息
 *[type]评论所属实体类型
 * [commentCount]评论数量
 * */
open class SimpleCommentOuterInfo<U : UEntity>(
    var id: String = "",
    var type: CommentOuterType,
    var authorInfo: U? = null,
    var commentCount: Int? = null,
) : Serializable
