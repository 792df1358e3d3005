package com.rentetia.baselibrary.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 评论模型
 */
data class SimpleCommentBean(
    // 评论id
    var commentId: String? = null,
    /* 可能是评论内容，也可能是回复内容 */
    var content: String? = null,
    /* 回复的评论id */
    @SerializedName("replyId")
    var beReplyId: String? = null,
    /* 父级id */
    var parentId: String? = null,
    /* 图片 */
    var pictures: List<String>? = null,
    /* 回复的用户 */
    @SerializedName("atUserInfoList")
    var atUserInfo: List<SimpleUserInfo>? = null,
    /* 发出评论的用户 */
    var userInfo: SimpleUserInfo? = null,
    /* 外部信息 */
    val targetId: String? = ""
) : Serializable
