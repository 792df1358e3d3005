/*
 * Holds the signed-in account's data in five nested sections (derived data, membership, profile,
 * statistics, wallet) plus a token, with JSON keys mapped through Gson's SerializedName. Its
 * methods read these sections to answer questions such as VIP status, modeler status, account
 * revocation and whether a circle can be created. Other methods change the sections in place:
 * edited profile fields are copied in, coin is deducted locally, status is set, or every section
 * is replaced from a newer bean. Every class here implements Serializable, and every constructor
 * parameter has a default, so a bare instance is always fully populated.
 */
package com.rentetia.account.model

import com.rentetia.account.R
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigInteger
import java.util.ArrayList

/**
 * Each section defaults to a fresh empty bean, so callers can read nested fields without null
 * checks on the sections themselves; token has no SerializedName and so maps to the key "token".
 */
data class AdminLoginInfoBeanNew(
    @SerializedName("dataSynthUserInfo")
    var dataSynthUserInfo: BeanDataSynthUserInfo = BeanDataSynthUserInfo(),
    @SerializedName("memberUserInfo")
    var memberUserInfo: BeanMemberUserInfo = BeanMemberUserInfo(),
    @SerializedName("profileUserInfo")
    var profileUserInfo: BeanProfileUserInfo = BeanProfileUserInfo(),
    @SerializedName("statisticUserInfo")
    var statisticUserInfo: BeanStatisticUserInfo = BeanStatisticUserInfo(),
    @SerializedName("walletUserInfo")
    var walletUserInfo: BeanWalletUserInfo = BeanWalletUserInfo(),
    var token: String? = ""
) : Serializable {
    /**
     * Any positive modeler level counts; the default level of 0 means not a modeler.
     */
    fun isModeler(): Boolean {
        // For example, modelerLevel 1 gives true and 0 gives false.
        return profileUserInfo.modelerLevel > 0
    }


    /**
     * Both level 0 (the default) and level 1 count as non-VIP; VIP starts at level 2.
     */
    fun isVip(): Boolean {
        return memberUserInfo.level > 1
    }


    /**
     * Adds only the model, post, thematic and anthology collection counts; collectCount and
     * newsCollectCount are not part of the total.
     */
    fun getAllCollect(): Long {
        return statisticUserInfo.run {
            // For example, 3 models + 2 posts + 0 thematics + 1 anthology gives 6.
            modelCollectionCount + postCollectionCount + thematicCollectCount + anthologyCollectCount
        }
    }


    /**
     * An account is empty only when both phone number and email are blank, so a
     * default-constructed bean reports true.
     */
    fun isEmptyAccount(): Boolean {
        return profileUserInfo.base.phoneNumber.isEmpty() && profileUserInfo.base.email.isEmpty()
    }

    /**
     * Returns a string resource id rather than text, so callers must resolve it through a Context
     * or Resources.
     */
    fun getSexStr(): Int {
        // The code for the women label is 1 and the code for the men label is 2; every other
        // value, including the default 0, falls to the unknown label.
        return when (profileUserInfo.base.sex) {
            1 -> R.string.e_account_sex_women
            2 -> R.string.e_account_sex_men
            else -> R.string.e_account_sex_unknown
        }
    }

    /**
     * 账号是否有注销申请
     */
    val isRevoke: Boolean @JvmName("getIsRevoke") get() = isRevoke()

    /**
     * True for both an account that is already revoked and one with a pending revocation request.
     * The isRevoke property above delegates here, and its JvmName keeps its JVM getter from
     * clashing with this method's signature.
     */
    fun isRevoke(): Boolean {
        return profileUserInfo.status == AccountStatusEnum.REVOKE.v ||
                profileUserInfo.status == AccountStatusEnum.APPLY_REVOKE.v
    }

    /**
     * Builds the summary from the base profile, which has no level of its own, then fills level
     * from the profile section.
     */
    fun getSimpleUserInfo() =
        profileUserInfo.base.getSimpleUserInfo().apply {
            // Without this assignment the summary would keep whatever level SimpleUserInfo
            // receives from BeanBase.getSimpleUserInfo.
            level = profileUserInfo.level
        }

    /**
     * 更新
     */
    fun updateInfoBean(info: AdminInfoBean) {
        // Copies edited fields into the existing nested objects rather than replacing them; a null
        // birthday becomes 0.
        profileUserInfo.base.birthday = info.base.birthday ?: 0L
        profileUserInfo.base.sex = info.base.sex
        // sex, nickName and avatar are copied exactly as given, with no null fallback, while the
        // avatar value comes from avatarUrl.
        profileUserInfo.base.nickName = info.base.nickName
        profileUserInfo.base.avatar = info.base.avatarUrl
        // A null introduction becomes an empty string, since BeanBase.introduction is non-null.
        profileUserInfo.base.introduction = info.base.introduction ?: ""
        // When info.region is null, province, city and country are all set to empty strings;
        // district, isoCode, lat, lng and poiName are never touched.
        profileUserInfo.region.province = info.region?.province ?: ""
        profileUserInfo.region.city = info.region?.city ?: ""
        profileUserInfo.region.country = info.region?.country ?: ""
    }

    /**
     * Lowers the locally held balance without a server round trip or a floor check; for example
     * coin 100 minus 30 leaves 70, and a larger argument leaves a negative balance.
     */
    fun shortenedCoin(coin: Long) {
        walletUserInfo.coin = walletUserInfo.coin - coin
    }

    /**
     * Replaces all five sections but keeps this bean's token.
     */
    fun updateUserInfo(newInfo: AdminLoginInfoBeanNew){
        // These assign references, so afterwards this bean and newInfo share the same nested
        // objects, and a later in-place change through either one is visible in both.
        dataSynthUserInfo = newInfo.dataSynthUserInfo
        memberUserInfo = newInfo.memberUserInfo
        profileUserInfo = newInfo.profileUserInfo
        statisticUserInfo = newInfo.statisticUserInfo
        walletUserInfo = newInfo.walletUserInfo
    }
    /**
     * Stores the enum's numeric value, matching how isRevoke compares status.
     */
    fun setAccountStatus(type : AccountStatusEnum){
        profileUserInfo.status = type.v
    }

    /**
     * 是否可以创建圈子
     */
    fun isCanCreateCircle(): Boolean {
        // groupRemaining is the server-supplied count of circles still allowed; zero or a negative
        // value blocks creation.
        return statisticUserInfo.groupRemaining > 0
    }

    /**
     * data合成用户信息
     */
    data class BeanDataSynthUserInfo(
        @SerializedName("aliyunOssEndpoint")
        var aliyunOssEndpoint: String = "",
        @SerializedName("authLink")
        var authLink: Any = HashMap<String, Any>(),
        @SerializedName("giftPack")
        var giftPack: BeanGiftPack = BeanGiftPack(),
        @SerializedName("IsAuthCreateThematic")
        var isAuthCreateThematic: Boolean = false,
        @SerializedName("isFeedback")
        var isFeedback: Boolean = false,
        @SerializedName("modelerStatus")
        var modelerStatus: Int = 0,
        var representCount: Int = 0,
        var isExistProfile : Boolean = false,
        var isFreeUpgraded:Boolean = false,
        var isAuthFland:Boolean = false
    ) : Serializable {
        /**
         * Gift pack details; isBirthdayGift defaults to false and id to an empty string.
         */
        data class BeanGiftPack(
            @SerializedName("id")
            var id: String = "",
            @SerializedName("isBirthdayGift")
            var isBirthdayGift: Boolean = false
        ) : Serializable
    }

    /**会员用户信息*/
    data class BeanMemberUserInfo(
        @SerializedName("clusterDeviceValue")
        var clusterDeviceValue: Int = 0,
        @SerializedName("desc")
        var desc: String = "",
        @SerializedName("end")
        var end: Long = 0L,
        @SerializedName("level")
        var level: Int = 0,
        @SerializedName("payMethod")
        var payMethod: Int? = null,
        @SerializedName("name")
        var name: String = "",
        @SerializedName("source")
        var source: Int = 0,
        var start: Long = 0L,
        var timelapseValue: Int = 0,
        var subscriptionAutoRenew: Boolean = false,
        @SerializedName("icon")
        var icon: String? = null
   ) : Serializable

    /**用户资料信息*/
    data class BeanProfileUserInfo(
        @SerializedName("backgroundUrlApp")
        var backgroundUrlApp: String = "",
        @SerializedName("backgroundUrlPc")
        var backgroundUrlPc: String = "",
        @SerializedName("base")
        var base: BeanBase = BeanBase(),
        @SerializedName("delayedPhotoSpace")
        var delayedPhotoSpace: Int = 0,
        @SerializedName("identity")
        var identity: Int = 0,
        @SerializedName("level")
        var level: Int = 1,
        @SerializedName("loginTime")
        var loginTime: Long = 0L,
        @SerializedName("maxStorageSpace")
        var maxStorageSpace: BigInteger = BigInteger.ZERO,
        @SerializedName("modelerLevel")
        var modelerLevel: Int = 0,//模型师等级
        @SerializedName("privateModelSpace")
        var privateModelSpace: BigInteger = BigInteger.ZERO,
        @SerializedName("privateSliceSpace")
        var privateSliceSpace: BigInteger = BigInteger.ZERO,
        @SerializedName("region")
        var region: BeanRegion = BeanRegion(),
        @SerializedName("rightsGoodsBuy")
        var rightsGoodsBuy: Int = 0,
        @SerializedName("rightsSpaceBuy")
        var rightsSpaceBuy: Int = 0,
        @SerializedName("rightsVideosTime")
        var rightsVideosTime: Long = 0L,
        @SerializedName("status")
        var status: Int = AccountStatusEnum.NORMAL.v,
        @SerializedName("uploadVideosSpace")
        var uploadVideosSpace: BigInteger = BigInteger.ZERO,
        @SerializedName("usedStorageSpace")
        var usedStorageSpace: BigInteger = BigInteger.ZERO
    ) : Serializable {
        // Basic identity and contact fields; isEmptyAccount reads phoneNumber and email from here,
        // and getSexStr reads sex.
        data class BeanBase(
            @SerializedName("account")
            var account: String = "",
            @SerializedName("avatar")
            var avatar: String = "",
            @SerializedName("bindLogin")
            var bindLogin: ArrayList<Int> = ArrayList(),
            @SerializedName("birthday")
            var birthday: Long = 0L,
            @SerializedName("email")
            var email: String = "",
            @SerializedName("id")
            var id: String = "",
            @SerializedName("introduction")
            var introduction: String = "",
            @SerializedName("nickName")
            var nickName: String = "",
            @SerializedName("phoneAreaCode")
            var phoneAreaCode: String = "",
            @SerializedName("phoneNumber")
            var phoneNumber: String = "",
            @SerializedName("regTime")
            var regTime: Long = 0L,
            @SerializedName("securityLevel")
            var securityLevel: Int = 0,
            @SerializedName("sex")
            var sex: Int = 0,
            @SerializedName("userId")
            var userId: Long = 0L
        ) : Serializable {
            /**
             * Only userId, nickName, avatar and introduction come from this bean; every other
             * constructor slot receives the constant 0.
             */
            fun getSimpleUserInfo(): SimpleUserInfo {
                return SimpleUserInfo(
                        userId,
                        nickName,
                        avatar,
                        0,
                        0,
                        introduction,
                        0,
                        0
                )
            }
        }

        // Location fields; updateInfoBean rewrites only province, city and country, leaving the
        // coordinates and other fields as loaded.
        data class BeanRegion(
            @SerializedName("city")
            var city: String = "",
            @SerializedName("country")
            var country: String = "",
            @SerializedName("district")
            var district: String = "",
            @SerializedName("isoCode")
            var isoCode: String = "",
            @SerializedName("lat")
            var lat: Double = 0.0,
            @SerializedName("lng")
            var lng: Double = 0.0,
            @SerializedName("poiName")
            var poiName: String = "",
            @SerializedName("province")
            var province: String = ""
        ) : Serializable
    }

    /**用户统计信息*/
    data class BeanStatisticUserInfo(
        @SerializedName("anthologyCollectCount")
        var anthologyCollectCount: Long = 0L,//主题集收藏数
        @SerializedName("anthologyCount")
        var anthologyCount: Long = 0L,     //主题集发布数
        @SerializedName("blogCount")
        var blogCount: Long = 0L,           //博客发布数
        @SerializedName("circleCount")
        var circleCount: Long = 0L,         //圈子发布数
        @SerializedName("collectCount")
        var collectCount: Long = 0L,
        @SerializedName("fansCount")
        var fansCount: Long = 0L,             //粉丝数
        @SerializedName("followCount")
        var followCount: Long = 0L,       //关注数
        @SerializedName("gcodeCount")
        var gcodeCount: Long = 0L,             //Gcode发布数
        @SerializedName("groupCreateCount")
        var groupCreateCount: Long = 0L,//群主的群数
        @SerializedName("groupRemaining")
        var groupRemaining: Long = 0L,//可创建群数量
        @SerializedName("likeCount")
        var likeCount: Long = 0L,       //点赞数
        @SerializedName("modelCollectionCount")
        var modelCollectionCount: Long = 0L,// 模型收藏数量
        @SerializedName("modelCount")
        var modelCount: Long = 0L,             //模型发布数
        @SerializedName("modelLikeCount")
        var modelLikeCount: Long = 0L, // 模型点赞数
        @SerializedName("newsCollectCount")
        var newsCollectCount: Int = 0, //博客收藏数
        @SerializedName("originalModelCount")
        var originalModelCount: Int = 0,
        @SerializedName("printCount")
        var printCount: Long = 0L,             //打印数
        @SerializedName("publicModelCount")
        var publicModelCount: Int = 0,
        @SerializedName("thematicCollectCount")
        var thematicCollectCount: Long = 0L,//专题收藏数
        @SerializedName("thematicCount")
        var thematicCount: Long = 0, //专题发布数
        @SerializedName("widgetCount")
        var widgetCount: Long = 0,//挂件发布数
        @SerializedName("postCollectionCount")
        var postCollectionCount: Long = 0L,       // 帖子收藏数量
        @SerializedName("modelSharedCount")
        var modelSharedCount: Int = 0,
        @SerializedName("model3mfCount")
        var model3mfCount : Long = 0
    ) : Serializable

    /**
     * Wallet balances and totals; coin is the only field changed locally, by shortenedCoin, so
     * coinGet and coinUse are not updated alongside it.
     */
    data class BeanWalletUserInfo(
        @SerializedName("coin")
        var coin: Long = 0L,
        @SerializedName("coinGet")
        var coinGet: Long = 0L, //获得石币数量
        @SerializedName("coinUse")
        var coinUse: Long = 0L, // 消耗石币数量
        @SerializedName("coupons")
        var coupons: Int = 0, //优惠券数量
        @SerializedName("curCNY")
        var curCNY: Long = 0L,
        @SerializedName("curUSD")
        var curUSD: Long = 0L,
        @SerializedName("expPoints")
        var expPoints: Long = 0L,
        @SerializedName("kwbeans")
        var kwbeans: Long = 0L,
        @SerializedName("kwbeansGet")
        var kwbeansGet: Long = 0L,
        @SerializedName("kwbeansUse")
        var kwbeansUse: Long = 0L
    ) : Serializable
}
