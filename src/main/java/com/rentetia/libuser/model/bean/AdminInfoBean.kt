/*
 * Holds an account's storage totals, social and content counters, region and a nested base record
 * as one Serializable bean. The two updateUserInfo overloads copy values into this instance in
 * place, so code holding this object sees the new values without swapping references. isChange,
 * isCanCreateCircle and getAllCollect read those fields to answer small questions for callers.
 */
package com.rentetia.libuser.model.bean

import java.io.Serializable
import java.math.BigInteger

data class AdminInfoBean(
    var maxStorageSpace: BigInteger = BigInteger.ZERO,
    var usedStorageSpace: BigInteger = BigInteger.ZERO,
    var fansCount: Long = 0L,
    var followCount: Long = 0L,
    var modelSharedCount: Long = 0L,
    var modelLikeCount: Long = 0L,
    var circleCount: Long = 0L,
    var blogCount: Long = 0L,
    var collectCount: Long = 0L,
    var likeCount: Long = 0L,
    var modelCollectionCount: Long = 0L,
    var modelUploadCount: Long = 0L,
    var newFansCount: Long = 0, //新增的粉丝
    var gcodeCount: Long = 0,   //GCODE 数量
    var base: AdminBaseInfoBean,
    var region: UserRegionInfo? = null,
    var postCollectionCount: Long = 0,  // 帖子收藏数量
    var groupRemaining: Long = 0, // 剩余可创建圈子数量
    var groupCreateCount: Long = 0, //用户已创建圈子数量
) : Serializable {

    /**
     * Full refresh: every field is overwritten from newInfo. The base object is kept and updated
     * through updateBaseInfo, with withAccount passed on to it.
     */
    fun updateUserInfo(newInfo: AdminInfoBean, withAccount: Boolean = true) {
        this.maxStorageSpace = newInfo.maxStorageSpace
        this.usedStorageSpace = newInfo.usedStorageSpace
        this.fansCount = newInfo.fansCount
        this.followCount = newInfo.followCount
        this.modelSharedCount = newInfo.modelSharedCount
        this.modelLikeCount = newInfo.modelLikeCount
        this.circleCount = newInfo.circleCount
        this.blogCount = newInfo.blogCount
        this.collectCount = newInfo.collectCount
        this.likeCount = newInfo.likeCount
        this.modelCollectionCount = newInfo.modelCollectionCount
        this.modelUploadCount = newInfo.modelUploadCount
        this.newFansCount = newInfo.newFansCount
        this.gcodeCount = newInfo.gcodeCount
        // Keeps this base instance rather than taking newInfo.base, so any reference to it stays
        // current.
        this.base.updateBaseInfo(newInfo.base, withAccount)
        this.region = newInfo.region
        this.postCollectionCount = newInfo.postCollectionCount
        this.groupRemaining = newInfo.groupRemaining
        this.groupCreateCount = newInfo.groupCreateCount
    }

    /**
     * Partial refresh from a UserInfoBean: only seven counters and base change. Storage,
     * collection, upload, gcode, group counts and region keep their old values.
     */
    fun updateUserInfo(newInfo: UserInfoBean) {
        this.fansCount = newInfo.fansCount
        this.followCount = newInfo.followCount
        this.modelSharedCount = newInfo.modelSharedCount
        this.modelLikeCount = newInfo.modelLikeCount
        this.likeCount = newInfo.likeCount
        this.circleCount = newInfo.circleCount
        this.blogCount = newInfo.blogCount
        this.base.updateBaseInfo(newInfo)
    }

    /**
     * Only fans, follow and like counts are compared, so a change limited to other counters
     * returns false.
     */
    fun isChange(newInfo: UserInfoBean): Boolean {
        return newInfo.fansCount != this.fansCount ||
                newInfo.followCount != this.followCount ||
                newInfo.likeCount != this.likeCount
    }

    /**
     * Allowed only while groupRemaining is above zero; zero or negative blocks creation.
     */
    fun isCanCreateCircle(): Boolean {
        return groupRemaining > 0
    }

    /**
     * Model plus post collections, e.g. 3 + 4 = 7; collectCount is not included.
     */
    fun getAllCollect() = modelCollectionCount + postCollectionCount

}
