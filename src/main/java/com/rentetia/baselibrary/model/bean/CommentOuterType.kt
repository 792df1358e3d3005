/*
 * Marks which kind of item a comment is attached to.
 */
package com.rentetia.baselibrary.model.bean

enum class CommentOuterType{
    COMMENT_MODEL, //模型评论
    COMMENT_POST //帖子评论
}
