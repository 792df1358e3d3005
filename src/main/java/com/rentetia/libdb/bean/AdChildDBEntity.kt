/*
 * Serializable data class for one child resource row linked to an ad by adId. Equality and hashing
 * use md5 alone, while toString prints every constructor field.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

/**
 *
 *@class 说明：Ad子资源表实体
 *

 **/
data class AdChildDBEntity constructor(
                          /**
                           * md5资源Key
                           */
                          var md5: String,
                           /**
                            * 图片链接
                            */
                           var pictureUrl: String = "",
                           /**
                            * 视频链接
                            */
                           var videoUrl: String = "",

                          /**
                           * 本地路径
                           */
                           var resLocalUrl: String = "",
                           /**
                            * 资源是否已下载完成
                            */
                           var resIsReady: Int = 0,
                           /**
                            * 关联的AdDBEntity id
                            */
                           var adId: String = ""

                                ):Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class; a null other yields a null javaClass, which never matches, so
        // the method returns false.
        if (other?.javaClass != AdChildDBEntity::class.java) return false
        other as AdChildDBEntity
        // Only md5 is compared, so two entities with the same md5 but different URLs, paths or
        // adId are equal, and a set keeps just the first one added.
        if (md5 != other.md5) return false
        return true
    }

    /**
     * Hashing md5 alone keeps this consistent with equals; because md5 is a var, it must not
     * change while the entity is held in a hash-based set or map key.
     */
    override fun hashCode(): Int {
        return md5.hashCode()
    }

    override fun toString(): String {
        return "AdChildDBEntity(md5=$md5, pictureUrl=$pictureUrl, videoUrl=$videoUrl, resLocalUrl=$resLocalUrl, resIsReady=$resIsReady, adId=$adId)"
    }
}
