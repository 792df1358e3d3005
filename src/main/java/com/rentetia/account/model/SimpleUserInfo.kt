/*
 * Carries a serializable user summary that Gson can fill from alternate key names, and serves as a
 * multi-type list item whose view type is itemViewType. Boolean checks derive follow, VIP, modeler
 * and official status from its numeric fields. Equality and hashing use only userId, so copies
 * with different details but the same id match in sets and maps.
 */
package com.rentetia.account.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.entity.UEntity
import com.google.gson.annotations.SerializedName
import unnamed.RelationshipUtil
import java.io.Serializable

data class SimpleUserInfo(
    var userId: Long,
    @SerializedName(value = "nickName", alternate = ["userName"])
    var nickName: String = "",
    @SerializedName(value = "userIconUrl", alternate = ["userAvatar", "avatar"])
    var avatarUrl: String = "",

    var relationship: Int = 0,
    var blackRelationship: Int = 0,
    var introduction: String? = "",
    var crownLevel: Int = 0,
    var itemViewType: Int = 0,
    var modelGroupCount: Int = 0,
    var postCount: Int = 0,
    var isOwner: Boolean = false,

    var level: Int = 1,
    var memberLevel: Int = 0,

    var status: Int = AccountStatusEnum.NORMAL.v,

    var isRecommend: Boolean = false,

    var modelerLevel: Int = 0,
    var identity: Int = 2, //身份（3.官方）
    var memberIcon: String? = null,
    var memberIconRatio: Double? = null
) : UEntity(), MultiItemEntity, Serializable {

    fun isFollow(): Boolean {
        return RelationshipUtil.isLeftRelation(relationship)
    }

    fun isModeler(): Boolean {
        return modelerLevel > 0
    }

    /**
     * Only identity 3 counts as official; the default 2 returns false.
     */
    fun isOfficialIdentity(): Boolean {
        return identity == 3
    }

    override fun getItemType() = itemViewType

    /**
     * Level 1 is not VIP: memberLevel must be 2 or more, so the defaults 0 and 1 both give false.
     */
    fun isVip(): Boolean {
        return memberLevel > 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (this.javaClass != other?.javaClass) {
            return false
        }
        other as SimpleUserInfo
        return this.userId == other.userId
    }

    override fun hashCode(): Int {
        return userId.hashCode()
    }
}
