/*
 * Comment-area actions, each with a distinct integer code from 1 to 9.
 */
package com.rentetia.baselibrary.events

import java.io.Serializable

enum class CommentActionEnum(val v: Int) : Serializable {
    MODEL_LOAD_DATE_FINISH(1),//评论刷新完成
    MODEL_LOAD_SET_HINT(2),//控制刷新完成提示文字
    MODEL_REFRESH_ENABLE_MORE(3),//刷新控制显示更多数据
    MODEL_COMMENT_COUNT(4),//刷新评论总数
    MODEL_COMMENT_CLOSE_REPLY(5),//关闭回复
    /**
     * MODEL_COMMENT_ACTION is the one value declared with no comment.
     */
    MODEL_COMMENT_ACTION(6),
    MODEL_COMMENT_ADD_COMMENT(7),//添加评论
    MODEL_COMMENT_SHOW_MORE(8),//展开评论
    MODEL_REFRESH(9),//刷新
}
