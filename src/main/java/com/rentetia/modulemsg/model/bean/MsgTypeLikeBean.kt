/*
 * Serializable data class for one like or collection message, with defaults on every field so
 * absent JSON keys still give a usable object.
 */
package com.rentetia.modulemsg.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.comment.model.SimpleCommentBean
import com.rentetia.libuser.model.bean.UserSubject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills likeType from either a "likeType" or a "collectionType" key, otherwise 0; producerId
 * and userId default to empty, id to null.
 */
data class MsgTypeLikeBean(
        val id: String? = null,
        val createTime: Long = 0L,
        val lastModifyTime: Long = 0L,
        val producerInfo: SimpleUserInfo? = null,
        val producerId: String? = "",
        val subjectInfo: UserSubject? = null,
        @SerializedName(value = "likeType", alternate = ["collectionType"])
        val likeType: Int = 0,
        val commentInfo: SimpleCommentBean<SimpleUserInfo>? = null,
        val userId: String? = "",
        val targetId: String = ""
) : Serializable
