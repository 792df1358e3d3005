/*
 * Serializable data class for an ad row carrying display, jump, scheduling, size and
 * local-resource fields, identified by adId. The materialList of child resources is declared in
 * the class body, so it is left out of the generated constructor, copy and componentN functions,
 * and also out of the equals, hashCode and toString written here. Equality and hashing depend only
 * on adId.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

/**
 *
 *@class 说明：Ad表实体
 *
 *
 **/
data class AdDBEntity constructor(

                           /**
                            * Ad的唯一Id
                            */
                          val adId: String,
                           /**
                          * Ad的编辑更新时间
                          */
                           var lastModifyTime: Long = 0L,
                           /**
                            * 排位序列
                            */
                           var position: Int = 0,
                           /**
                            * 名字
                            */
                           var name: String = "",
                           /**
                            * 图片链接
                            */
                           var pictureUrl: String = "",
                           /**
                            * 视频链接
                            */
                           var videoUrl: String = "",
                           /**
                            * 是否跳转
                            */
                           var adIsJump: Int = 1,
                           /**
                            * 跳转类型
                            */
                           var linkType: Int = 0,
                           /**
                            * 跳转的链接
                            */
                           var linkUrl: String = "",
                           /**
                            * 开始投放时间
                            */
                           var startDate: Long = 0,
                           /**
                            * 结束投放时间
                            */
                           var endDate: Long = 0,
                           /**
                            * 展示时长
                            */
                           var keepTime: Long = 0,
                           /**
                            * 排序字段
                            */
                           var rank: Int = 0,
                           /**
                            * 广告商
                            */
                           var creator: String = "",
                           /**
                            * 广告类型
                            */
                           var adType: Int = 0,
                           /**
                            * 宽
                            */
                           var adWidth: Int = 0,
                           /**
                            * 高
                            */
                           var adHeight: Int = 0,

                          /**
                           * 本地路径
                           */
                           var resLocalUrl: String = "",
                           /**
                            * 资源是否已下载完成
                            */
                           var resIsReady: Int = 0

                                ):Serializable {
    /**
     * 子素材列表
     */
     var materialList: MutableList<AdChildDBEntity>? = null

    /**
     * Replaces the data class equality, which would otherwise compare every constructor property.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact AdDBEntity class; a null other gives a null javaClass and fails this
        // check, so the result is false.
        if (other?.javaClass != AdDBEntity::class.java) return false
        other as AdDBEntity
        // Only adId decides equality: two entities with the same adId but different
        // lastModifyTime, position, resIsReady or materialList compare equal, so distinct() or a
        // set keeps whichever came first.
        if (adId != other.adId) return false
        return true
    }

    /**
     * adId is a val, so this hash stays fixed for the object's lifetime and always agrees with
     * equals.
     */
    override fun hashCode(): Int {
        return adId.hashCode()
    }

    /**
     * materialList is not included here, so child resources never appear in this string.
     */
    override fun toString(): String {
        return "AdDBEntity(adId=$adId, lastModifyTime=$lastModifyTime, position=$position, name=$name, pictureUrl=$pictureUrl, videoUrl=$videoUrl, adIsJump=$adIsJump, linkType=$linkType, linkUrl=$linkUrl, startDate=$startDate, endDate=$endDate, keepTime=$keepTime, rank=$rank, creator=$creator, adType=$adType, adWidth=$adWidth, adHeight=$adHeight, resLocalUrl=$resLocalUrl, resIsReady=$resIsReady)"
    }
}
