/*
 * Holds one account's profile: storage, social and content counters, level, currency, membership
 * and modeler data. Every field has a default, so the bean can be built empty and filled in later.
 * The read-only properties derive totals and flags from the current field values. `updateUserInfo`
 * refreshes an existing instance in place from a newer copy, so holders of that instance see the
 * new values.
 */
package com.rentetia.account.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigInteger

data class AdminInfoBean(
    var maxStorageSpace: BigInteger = BigInteger.ZERO,
    var usedStorageSpace: BigInteger = BigInteger.ZERO,
    var fansCount: Long = 0,
    var followCount: Long = 0,
    var modelSharedCount: Long = 0,
    var circleCount: Long = 0,
    var blogCount: Long = 0,
    var collectCount: Long = 0,
    var likeCount: Long = 0,
    var modelCollectionCount: Long = 0,
    var modelUploadCount: Long = 0,
    var newFansCount: Long = 0,
    var gcodeCount: Long = 0,
    var base: AdminBaseInfoBean = AdminBaseInfoBean(0),
    var region: UserRegionInfo? = null,
    var postCollectionCount: Long = 0,
    var groupRemaining: Long = 0,
    var groupCreateCount: Long = 0,
    var level: Int = 1,//等级
    var expPoints: Int = 0, //经验值
    var kwbeans: Long = 0,
    var coin: Long = 0,
    var modelCount: Int = 0,
    var widgetCount: Int = 0,
    var member: MemberBean? = null,//充值会员套餐信息
    var rightsVideosTime: Long = 0,
    var status: Int = AccountStatusEnum.NORMAL.v,
    var thematicCollectCount: Long = 0,//文集收藏的主题贴数量
    var thematicCount: Long = 0,//文集发布的主题贴数量
    var anthologyCollectCount: Long = 0,//收藏的文集数量
    var modelerStatus: Int = 0,//建模师状态
    var modelerLevel: Int = 0,//建模师等级
    var originalModelCount: Int = 0,//建模师发布的模型数量
    var giftPack: GiftPack? = null,
    var memberLevel: Int = 0,
    var backgroundUrlApp: String = "",
    @SerializedName("IsAuthCreateThematic")
    var isAuthCreateThematic: Boolean = false,//用户是否有权限创建文集
) : Serializable {
    /**
     * Adds four collection counters, for example 3 models + 2 posts + 1 thematic + 0 anthologies =
     * 6; `collectCount` is not part of the sum.
     */
    val allCollect: Long
        get() = modelCollectionCount + postCollectionCount + thematicCollectCount + anthologyCollectCount
    val simpleUserInfo: SimpleUserInfo
        get() {
            // Level is overwritten from this bean after the base conversion, so the returned level
            // always reflects this bean's `level`.
            val user = base.getSimpleUserInfo()
            user.level = level
            return user
        }
    val isRevoke: Boolean
        get() = status == AccountStatusEnum.REVOKE.v || status == AccountStatusEnum.APPLY_REVOKE.v
    val isVip: Boolean
        get() = member?.let {
            return it.level > 1
        } ?: false

    val isCanCreateCircle: Boolean
        get() = groupRemaining > 0

    val isModeler: Boolean
        get() = modelerLevel > 0

    fun setAccountStatus(type: AccountStatusEnum) {
        status = type.v
    }

    fun shortenedCoin(coin: Long) {
        // Deducts in place, for example 100 coins minus 30 leaves 70.
        this.coin -= coin
    }

    /**
     * 只更新必要的用户信息
     * @param newInfo AdminInfoBean
     */
    fun updateUserInfo(newInfo: AdminInfoBean, withAccount: Boolean = true) {
        // `collectCount`, `thematicCount`, `memberLevel` and `backgroundUrlApp` are not copied and
        // keep their current values.
        maxStorageSpace = newInfo.maxStorageSpace
        usedStorageSpace = newInfo.usedStorageSpace
        fansCount = newInfo.fansCount
        followCount = newInfo.followCount
        modelSharedCount = newInfo.modelSharedCount
        circleCount = newInfo.circleCount
        blogCount = newInfo.blogCount
        likeCount = newInfo.likeCount
        modelCollectionCount = newInfo.modelCollectionCount
        modelUploadCount = newInfo.modelUploadCount
        newFansCount = newInfo.newFansCount
        gcodeCount = newInfo.gcodeCount
        // Base info is merged into the existing base object rather than replaced, and
        // `withAccount` is passed through to that merge.
        base.updateBaseInfo(newInfo.base, withAccount)
        region = newInfo.region
        postCollectionCount = newInfo.postCollectionCount
        groupRemaining = newInfo.groupRemaining
        groupCreateCount = newInfo.groupCreateCount

        level = newInfo.level
        expPoints = newInfo.expPoints
        kwbeans = newInfo.kwbeans

        // Overwrites any status set locally through `setAccountStatus`.
        status = newInfo.status
        coin = newInfo.coin
        member = newInfo.member
        rightsVideosTime = newInfo.rightsVideosTime
        modelCount = newInfo.modelCount
        widgetCount = newInfo.widgetCount
        thematicCollectCount = newInfo.thematicCollectCount
        modelerStatus = newInfo.modelerStatus
        modelerLevel = newInfo.modelerLevel
        anthologyCollectCount = newInfo.anthologyCollectCount
        originalModelCount = newInfo.originalModelCount
        // Nullable objects are replaced by reference, so a null in `newInfo` clears them here.
        giftPack = newInfo.giftPack
        isAuthCreateThematic = newInfo.isAuthCreateThematic
    }
}
