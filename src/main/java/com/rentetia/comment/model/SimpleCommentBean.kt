package com.rentetia.comment.model

import com.rentetia.entity.UEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 简化的评论数据类
 * [commentId]评论id
 * [content]评论内容
 * [beReplyId]被回复者id
 * [parentId]父级评论id,即这条评论在哪个评论下.
 * [pictures]评论图片
 * [atUserInfo]提到的人
 * [userInfo]普通用户数据类
 * */
data class SimpleCommentBean<U : UEntity>(
    var commentId: String? = null,
    var content: String? = null,
    @SerializedName("replyId")
    var beReplyId: String? = null,
    var parentId: String? = null,
    var pictures: MutableList<String>? = null,
    @SerializedName("atUserInfoList")
    var atUserInfo: List<U>? = null,
    var userInfo: U? = null,
    /**
     * 目标id
     */
    val targetId: String? = ""
) : Serializable
