/*
 * Fixed top-ranking scores for each kind of comment, each carrying its integer value.
 */
package com.rentetia.modulecomment.model.bean

enum class CommentTopScore(val v: Int) {
    // 普通用户得分
    DefaultTopScore(0),

    // 管理员用户得分
    AdminTopScore(10),

    // 打印之后的评论得分
    PrintTopScore(7),

    UserTopScore(4)
}
