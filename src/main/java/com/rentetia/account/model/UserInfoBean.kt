/*
 * Holds one user's profile, counters, membership and account-state data as a mutable bean that
 * Gson maps from JSON, that is Serializable, and that acts as a multi-type list item through
 * itemViewType. Three update paths overwrite it in place: a copy from another bean, a copy from
 * the login response object, and a narrow copy of base profile fields from a base-info object;
 * each path leaves some fields as they were. Read-only helpers derive display values and flags
 * from the stored fields. Follow state is held in relationship and changed through
 * RelationshipUtil.
 */
package com.rentetia.account.model

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigInteger
import unnamed.RelationshipUtil

/**
 * 用户信息
 */
data class UserInfoBean(
    //账号
    var account: String = "",
    //用户id
    var userId: Long,
    //昵称
    @SerializedName(value = "nickName", alternate = ["userName"])
    var nickName: String = "",
    //用户头像
    @SerializedName(value = "userIconUrl", alternate = ["userAvatar", "avatar"])
    var avatarUrl: String = "",
    //性别，0：未知 1：女士 2：先生
    var sex: Int = 0,
    //生日
    var birthday: Long? = null,
    //自我介绍
    var introduction: String? = "",
    //粉丝数量
    var fansCount: Long = 0,
    //关注数量
    var followCount: Long = 0,
    //模型数量
    var modelSharedCount: Long = 0,
    //模型3Mf数量
    var model3mfCount: Long = 0,
    //模型喜欢数量
    var modelLikeCount: Long = 0,
    //关系
    var relationship: Int = 0,
    //是否屏蔽他
    var blackRelationship: Int = 0,
    //社区数量
    var circleCount: Long = 0,
    //动态数量
    var blogCount: Long = 0,
    //点赞数量
    var likeCount: Long = 0,
    //创意原型
    var thematicCount: Long = 0,
    //控件
    var widgetCount: Long = 0,
    //最大存储空间
    var maxStorageSpace: BigInteger = BigInteger.ZERO,
    //已用存储空间
    var usedStorageSpace: BigInteger = BigInteger.ZERO,
    //用户等级
    var level: Int = 1,
    //item type
    var itemViewType: Int = 0,
    //用户账号当前状态
    var status: Int = AccountStatusEnum.NORMAL.v,
    //会员等级
    var memberLevel: Int = 0,
    //是否已领取创意原型，true-已领取 false-未领取
    var isReceive:Boolean = false,
    //领取账号，未领取时为空
    var receiveAccount:String = "",
    //创造者等级，0-无造型能力
    var modelerLevel:Int = 0,
    //个人主页背景图链接
    var backgroundUrlApp:String = "",
    //我的分享时隐私设置
    var privacySettingsTiny:UserPrivacyBean? = null,
    //模型收藏数量
    var modelCollectionCount: Long = 0,
    //身份 3-官方
    var identity:Int = 2,
    //会员图标url
    var icon: String? = null,
) : Serializable, MultiItemEntity {

    /**
     * 关注
     */
    fun doFollow() {
        // The new relationship value is whatever RelationshipUtil returns for the current one;
        // isFollow reads the same field afterwards.
        relationship = RelationshipUtil.toForward(relationship)
    }

    /**
     * 取消关注
     */
    fun unFollow() {
        relationship = RelationshipUtil.toBackward(relationship)
    }

    /**
     * 是否关注
     */
    fun isFollow(): Boolean {
        return RelationshipUtil.isLeftRelation(relationship)
    }

    /**
     * 用于recyclerView item多类型的展示
     */
    override fun getItemType(): Int = itemViewType

    /**
     * Returns a string resource id, not text, so callers must resolve it through a Context or
     * Resources.
     */
    fun getSexStr(): Int {
        // For example, sex 2 maps to the men string, 1 to women, and 0 or any other value such as
        // 5 falls to unknown.
        return when (sex) {
            2 -> {
                R.string.e_account_sex_men
            }
            1 -> {
                R.string.e_account_sex_women
            }
            else -> {
                R.string.e_account_sex_unknown
            }
        }
    }

    fun getSimpleUserInfo(): SimpleUserInfo {
        // Literal zeros fill the positional slots after avatarUrl and introduction instead of this
        // bean's values; identity is passed by name.
        return SimpleUserInfo(userId, nickName, avatarUrl, 0, 0, introduction, 0, 0, identity = identity)
    }

    fun getUserName(): String {
        // TextUtils.isEmpty is true for an empty nickName, so a user whose nickName is an empty
        // string is shown by account instead.
        return if (TextUtils.isEmpty(nickName)) {
            account
        } else {
            nickName
        }
    }

    fun isChange(newInfo: UserInfoBean): Boolean {
        // Only fans, follow and like counts are compared; a change in blogCount or nickName alone
        // yields false.
        return newInfo.fansCount != fansCount || newInfo.followCount != followCount || newInfo.likeCount != likeCount
    }

    fun isModeler(): Boolean {
        // Level 0 means no modeling ability; any positive level counts as a modeler.
        return modelerLevel > 0
    }

    /**
     * 是否官方身份
     */
    fun isOfficialIdentity(): Boolean {
        // The default identity of 2 is therefore not official.
        return identity == 3
    }

    /**
     * 是否已注销或申请注销中
     */
    fun isRevoke(): Boolean {
        // True for either the revoked status or the apply-to-revoke status of AccountStatusEnum;
        // every other status, including the default NORMAL, yields false.
        return (status == AccountStatusEnum.REVOKE.v) || (status == AccountStatusEnum.APPLY_REVOKE.v)
    }

    /**
     * 是否Vip
     */
    fun isVip(): Boolean {
        // Member levels 0 and 1 are not VIP; the first VIP level is 2.
        return memberLevel > 1
    }

    /**
     * 通过登录信息更新用户基本信息 未更新设置信息
     * @param newInfo AdminLoginInfoBeanNew
     */
    fun updateAdminUserInfoNew(newInfo: AdminLoginInfoBeanNew) {
        // Storage comes from the profile part of the login object, counters from its statistic
        // part, and membership from its member part.
        this.maxStorageSpace = newInfo.profileUserInfo.maxStorageSpace
        this.usedStorageSpace = newInfo.profileUserInfo.usedStorageSpace
        //账号数据统计
        this.fansCount = newInfo.statisticUserInfo.fansCount// 粉丝数
        this.followCount = newInfo.statisticUserInfo.followCount// 关注数
        this.circleCount = newInfo.statisticUserInfo.circleCount// 创建社区数
        this.blogCount = newInfo.statisticUserInfo.blogCount// 动态数
        this.likeCount = newInfo.statisticUserInfo.likeCount// 点赞数
        this.level = newInfo.profileUserInfo.level// 用户等级
        this.status = newInfo.profileUserInfo.status// 用户状态
        this.modelSharedCount = newInfo.statisticUserInfo.modelCount// 模型数
        this.model3mfCount = newInfo.statisticUserInfo.model3mfCount// 模型数
        this.widgetCount = newInfo.statisticUserInfo.widgetCount// 控件数
        this.thematicCount = newInfo.statisticUserInfo.thematicCount// 创意原型数
        this.memberLevel = newInfo.memberUserInfo.level// 会员等级
        this.icon = newInfo.memberUserInfo.icon
        this.modelerLevel = newInfo.profileUserInfo.modelerLevel//造型者
        this.backgroundUrlApp = newInfo.profileUserInfo.backgroundUrlApp//主页背景图
        // updateUserInfoNew writes every field set above again from the same sources, so the final
        // values come from this call, which also fills the base profile fields, modelLikeCount and
        // identity.
        updateUserInfoNew(newInfo)
    }

    /**
     * 更新用户信息
     * @param newInfo UserInfoBean
     */
    fun updateUserInfo(newInfo: UserInfoBean) {
        // Copies every constructor field except itemViewType and modelCollectionCount, so the list
        // item type and the collection count stay as they were.
        this.account = newInfo.account
        this.userId = newInfo.userId
        this.nickName = newInfo.nickName
        this.avatarUrl = newInfo.avatarUrl
        this.sex = newInfo.sex
        this.maxStorageSpace = newInfo.maxStorageSpace
        this.birthday = newInfo.birthday
        this.usedStorageSpace = newInfo.usedStorageSpace
        this.introduction = newInfo.introduction
        this.fansCount = newInfo.fansCount// 粉丝数
        this.followCount = newInfo.followCount// 关注数
        this.modelSharedCount = newInfo.modelSharedCount// 发布模型数
        this.model3mfCount = newInfo.model3mfCount// 分享的打印模型数
        this.widgetCount = newInfo.widgetCount// 控件数
        this.modelLikeCount = newInfo.modelLikeCount// 模型被赞数
        this.circleCount = newInfo.circleCount// 创建社区数
        this.blogCount = newInfo.blogCount// 动态数
        this.likeCount = newInfo.likeCount// 点赞数
        // Relationship state is copied too, so a follow change made locally through doFollow is
        // replaced by the incoming value.
        this.relationship = newInfo.relationship
        this.blackRelationship = newInfo.blackRelationship
        this.level = newInfo.level
        this.status = newInfo.status
        this.isReceive = newInfo.isReceive
        this.receiveAccount = newInfo.receiveAccount
        this.memberLevel = newInfo.memberLevel
        this.icon = newInfo.icon
        this.modelerLevel = newInfo.modelerLevel
        this.backgroundUrlApp = newInfo.backgroundUrlApp
        this.thematicCount = newInfo.thematicCount
        this.privacySettingsTiny = newInfo.privacySettingsTiny
        this.identity = newInfo.identity
    }

    /**
     * Leaves relationship, blackRelationship, isReceive, receiveAccount, privacySettingsTiny,
     * modelCollectionCount and itemViewType unchanged, since the login object is not read for them
     * here.
     */
    fun updateUserInfoNew(newInfo: AdminLoginInfoBeanNew) {
        // Base identity fields come from profileUserInfo.base, while level, status and storage
        // come from profileUserInfo itself.
        this.account = newInfo.profileUserInfo.base.account
        this.userId = newInfo.profileUserInfo.base.userId
        this.nickName = newInfo.profileUserInfo.base.nickName
        this.avatarUrl = newInfo.profileUserInfo.base.avatar
        this.sex = newInfo.profileUserInfo.base.sex
        this.maxStorageSpace = newInfo.profileUserInfo.maxStorageSpace
        this.birthday = newInfo.profileUserInfo.base.birthday
        this.usedStorageSpace = newInfo.profileUserInfo.usedStorageSpace
        this.introduction = newInfo.profileUserInfo.base.introduction
        this.fansCount = newInfo.statisticUserInfo.fansCount// 粉丝数
        this.followCount = newInfo.statisticUserInfo.followCount// 关注数
        this.modelSharedCount = newInfo.statisticUserInfo.modelCount// 发布模型数
        this.model3mfCount = newInfo.statisticUserInfo.model3mfCount// 分享的打印模型数
        this.widgetCount = newInfo.statisticUserInfo.widgetCount// 控件数
        this.modelLikeCount = newInfo.statisticUserInfo.modelLikeCount// 模型被赞数
        this.circleCount = newInfo.statisticUserInfo.circleCount// 创建社区数
        this.blogCount = newInfo.statisticUserInfo.blogCount// 动态数
        this.likeCount = newInfo.statisticUserInfo.likeCount// 点赞数
        this.level = newInfo.profileUserInfo.level
        this.status = newInfo.profileUserInfo.status
        // Member level and icon come from memberUserInfo, so isVip reflects the level given at
        // login.
        this.memberLevel = newInfo.memberUserInfo.level
        this.icon = newInfo.memberUserInfo.icon
        this.modelerLevel = newInfo.profileUserInfo.modelerLevel
        this.backgroundUrlApp = newInfo.profileUserInfo.backgroundUrlApp
        this.thematicCount = newInfo.statisticUserInfo.thematicCount// 创意原型数
        this.identity = newInfo.profileUserInfo.identity// 身份
    }

    /**
     * 只更新用户信息，如昵称，性别等
     */
    fun updateUserInfo(newInfo: AdminBaseInfoBean){
        // Only these six profile fields change; userId, counters, status and membership keep their
        // current values.
        this.account = newInfo.account
        this.nickName = newInfo.nickName
        this.avatarUrl = newInfo.avatarUrl
        this.sex = newInfo.sex
        this.birthday = newInfo.birthday
        this.introduction = newInfo.introduction
    }
}
