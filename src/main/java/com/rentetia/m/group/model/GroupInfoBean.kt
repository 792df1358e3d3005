/*
 * Carries one group's data for a multi-type list adapter and for Serializable transfer. Equality
 * and hash use only id, so two beans for the same group match in lists and sets even when their
 * counts differ, and update then copies the fresher join state and counters in place.
 */
package com.rentetia.m.group.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

data class GroupInfoBean(
    val id: String,
    var name: String,
    val avatar: String,
    val backColor: String,
    var description: String,
    val type: Int,
    val status: Int,
    var likeNumber: Long = 0,
    val categoryId: String = "",
    val authorUserId: String = "",
    var createTime: Long = 0,
    val joinTime: Long = 0,
    val location: EditPostLocationInfoBean? = null,
    val isAllowComment: Boolean = false,
    val isRecommend: Boolean = false,
    var isJoined: Boolean = false,
    var postCount: Long = 0,
    var userCount: Int = 0,
    var itemViewType: Int = 0,
    var isTop: Boolean = false,
    val authorUserInfo: SimpleUserInfo? = null,
    var isOwner: Boolean = false
) : MultiItemEntity,Serializable{
    /**
     * The adapter's view type is the mutable itemViewType, which is 0 unless set.
     */
    override fun getItemType(): Int {
        return itemViewType
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != GroupInfoBean::class.java) return false

        other as GroupInfoBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Leaves name, description, isTop and isOwner unchanged.
     */
    fun update(bean: GroupInfoBean) {
        isJoined = bean.isJoined
        likeNumber = bean.likeNumber
        postCount = bean.postCount
        userCount = bean.userCount
    }

}
