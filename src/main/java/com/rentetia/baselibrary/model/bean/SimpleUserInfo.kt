/*
 * Serializable user record that Gson fills from several JSON key names and that a multi-item list
 * adapter reads for its view type; equality and hashing rest on userId alone.
 */
package com.rentetia.baselibrary.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import com.chad.library.adapter.base.entity.MultiItemEntity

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
    //itemType
    var itemViewType: Int = 0,
    var modelGroupCount: Int = 0,
    var postCount: Int = 0,
    var isOwner: Boolean = false
) :
    MultiItemEntity, Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes rather than using is, so a subclass instance never equals a
        // SimpleUserInfo.
        if (this.javaClass != other?.javaClass) {
            return false
        }
        other as SimpleUserInfo

        // Records with the same userId but different names or counts compare equal, so sets and
        // list diffs treat them as one user.
        return this.userId == other.userId
    }

    override fun hashCode(): Int {
        // Matches equals: equal userIds always give equal hashes.
        return userId.hashCode()
    }

    /**
     * Returns itemViewType, which stays 0 unless set.
     */
    override fun getItemType(): Int = itemViewType

    override fun toString(): String {
        return "SimpleUserInfo(userId=$userId, nickName=$nickName, avatarUrl=$avatarUrl, relationship=$relationship, blackRelationship=$blackRelationship, introduction=$introduction, crownLevel=$crownLevel, itemViewType=$itemViewType, modelGroupCount=$modelGroupCount, postCount=$postCount, isOwner=$isOwner)"
    }
}
