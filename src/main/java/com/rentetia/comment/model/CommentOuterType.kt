package com.rentetia.comment.model

/**
 * 评论对应的 实体类 的类型
 */
enum class CommentOuterType {
    //模型评论中的评论类型
    COMMENT_MODEL,
    //帖子评论中的评论类型
    COMMENT_POST
}
