/*
 * Lists the comment sort orders, each pairing a string id with a title and a summary string
 * resource.
 */
package com.rentetia.modulecomment.comment.dialog

import com.rentetia.modulecomment.R

enum class CommentShortType(val id: String, val titleResId: Int, val summaryResId: Int) {
    TIME("time", R.string.m_comment_short_time, R.string.m_comment_short_time_2),
    LIKE("hot", R.string.m_comment_short_like, R.string.m_comment_short_like_2),
    REPLY("reply", R.string.m_comment_short_reply, R.string.m_comment_short_reply_2),
}
