/*
 * Holds a user's profile, counters, storage quota and relationship code, parsed by Gson under
 * several alternate key names and usable as a list row through MultiItemEntity. Follow state lives
 * only in the relationship int and is read or changed through RelationshipUtil. Both
 * updateUserInfo overloads change this instance in place, so every holder of the same object sees
 * the new values. Neither of them copies itemViewType, so a row keeps its layout when its data is
 * refreshed.
 */
package com.rentetia.libuser.model.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigInteger
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.RelationshipUtil
import com.rentetia.account.R as AccountR

/**
 * Gson fills nickName from "nickName" or "userName", and avatarUrl from "userIconUrl",
 * "userAvatar" or "avatar".
 */
data class UserInfoBean(var account: String = "", //账户名
                        var userId: Long = 0, //用户id
                        @SerializedName(value = "nickName", alternate = ["userName"]) var nickName: String = "", //昵称
                        @SerializedName(value = "userIconUrl", alternate = ["userAvatar", "avatar"]) var avatarUrl: String = "",
                        var sex: Int = 0,
                        var birthday: Long? = null,//生日
                        var introduction: String? = "", //个人介绍
                        var fansCount: Long = 0,
                        var followCount: Long = 0,
                        var modelSharedCount: Long = 0,//模型分享数
                        var modelLikeCount: Long = 0,//模型点赞数
                        var relationship: Int = 0,
                        var blackRelationship: Int = 0, // 拉黑关系
                        var circleCount: Long = 0,
                        var blogCount: Long = 0,
                        var likeCount: Long = 0,//点赞数
                        var maxStorageSpace: BigInteger = BigInteger.ZERO, //最大的存储空间
                        var usedStorageSpace: BigInteger = BigInteger.ZERO, //已经使用的存储空间
                        var itemViewType: Int = 0
) : MultiItemEntity, Serializable {
    override fun getItemType(): Int {
        return itemViewType
    }

    /**
     * Returns a string resource id, not text: 1 gives women, 2 gives men, and any other value
     * gives unknown.
     */
    val sexStr: Int
        get() = when (sex) {
            1 -> AccountR.string.e_account_sex_women
            2 -> AccountR.string.e_account_sex_men
            else -> AccountR.string.e_account_sex_unknown
        }

    val isFollow: Boolean
        get() = RelationshipUtil.isLeftRelation(relationship)

    /**
     * Replaces relationship with the result of RelationshipUtil.toForward; unFollow uses
     * toBackward instead.
     */
    fun doFollow() {
        relationship = RelationshipUtil.toForward(relationship)
    }

    fun unFollow() {
        relationship = RelationshipUtil.toBackward(relationship)
    }

    /**
     * Falls back to account when nickName is empty, so nickName "" and account "abc" give "abc".
     */
    val userName: String
        get() = if (TextUtils.isEmpty(nickName)) account else nickName

    /**
     * Copies every field except itemViewType.
     */
    fun updateUserInfo(newInfo: UserInfoBean) {
        this.account = newInfo.account
        this.userId = newInfo.userId
        this.nickName = newInfo.nickName
        this.avatarUrl = newInfo.avatarUrl
        this.sex = newInfo.sex
        this.maxStorageSpace = newInfo.maxStorageSpace
        this.birthday = newInfo.birthday
        this.usedStorageSpace = newInfo.usedStorageSpace
        this.introduction = newInfo.introduction
        this.fansCount = newInfo.fansCount
        this.followCount = newInfo.followCount
        this.modelSharedCount = newInfo.modelSharedCount
        this.modelLikeCount = newInfo.modelLikeCount
        this.circleCount = newInfo.circleCount
        this.blogCount = newInfo.blogCount
        this.likeCount = newInfo.likeCount
        this.relationship = newInfo.relationship
        this.blackRelationship = newInfo.blackRelationship
    }

    /**
     * Copies only the six profile fields; userId, counters, storage and relationship keep their
     * values.
     */
    fun updateUserInfo(newInfo: AdminBaseInfoBean) {
        this.account = newInfo.account
        this.nickName = newInfo.nickName
        this.avatarUrl = newInfo.avatarUrl
        this.sex = newInfo.sex
        this.birthday = newInfo.birthday
        this.introduction = newInfo.introduction
    }

    /**
     * Compares only fans, follow and like counts, so a change in nickname alone returns false.
     */
    fun isChange(newInfo: UserInfoBean): Boolean {
        return newInfo.fansCount != fansCount ||
                newInfo.followCount != followCount ||
                newInfo.likeCount != likeCount
    }
}
