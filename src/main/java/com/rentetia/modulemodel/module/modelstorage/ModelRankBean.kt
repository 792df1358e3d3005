/*
 * Describes one ranked model entry built from JSON by Gson, with a nested cover record. Each
 * property reads from the JSON key named in its annotation, so renaming a Kotlin property leaves
 * the wire format unchanged, while editing the annotation string changes it. Being Serializable
 * lets an entry and its cover travel together through Java serialization.
 */
package com.rentetia.modulemodel.module.modelstorage

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor; Gson then
 * fills only the keys present, and absent keys keep these defaults. deleteType is typed Any, so
 * Gson keeps whatever JSON shape arrives, for example a JSON 1 becomes the Double 1.0 rather than
 * a String. equals and hashCode compare all of these properties.
 */
data class ModelRankBean(
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("collectCount")
    var collectCount: Int = 0,
    @SerializedName("commentCount")
    var commentCount: Int = 0,
    @SerializedName("deleteType")
    var deleteType: Any = "",
    @SerializedName("downloadUsers")
    var downloadUsers: Int = 0,
    @SerializedName("id")
    var id: String = "",
    @SerializedName("isBlacklist")
    var isBlacklist: Boolean = false,
    @SerializedName("isCollect")
    var isCollect: Boolean = false,
    @SerializedName("isLike")
    var isLike: Boolean = false,
    @SerializedName("isPay")
    var isPay: Boolean = false,
    @SerializedName("isRemove")
    var isRemove: Boolean = false,
    @SerializedName("isReport")
    var isReport: Boolean = false,
    @SerializedName("lastModifyTime")
    var lastModifyTime: String = "",
    @SerializedName("likeCount")
    var likeCount: Int = 0,
    @SerializedName("memberLevel")
    var memberLevel: Int = 0,
    @SerializedName("modelCount")
    var modelCount: Int = 0,
    @SerializedName("modelCovers")
    var modelCovers: BeanModelCovers = BeanModelCovers(),
    @SerializedName("modelId")
    var modelId: String = "",
    @SerializedName("modelName")
    var modelName: String = "",
    @SerializedName("nickName")
    var nickName: String = "",
    @SerializedName("pay")
    var pay: Int = 0,
    @SerializedName("period")
    var period: String = "",
    @SerializedName("periodNum")
    var periodNum: Int = 0,
    @SerializedName("printUsers")
    var printUsers: Int = 0,
    @SerializedName("rankIncrement")
    var rankIncrement: Int = 0,
    @SerializedName("rankSeq")
    var rankSeq: Int = 0,
    @SerializedName("rankValue")
    var rankValue: Int = 0,
    @SerializedName("releaseTime")
    var releaseTime: Long = 0L,
    @SerializedName("saleCount")
    var saleCount: Int = 0,
    @SerializedName("shareCount")
    var shareCount: Int = 0,
    @SerializedName("sliceUsers")
    var sliceUsers: Int = 0,
    @SerializedName("sort")
    var sort: Int = 0,
    @SerializedName("sortFlag")
    var sortFlag: Int = 0,
    @SerializedName("state")
    var state: Int = 0,
    @SerializedName("totalPrice")
    var totalPrice: Int = 0,
    @SerializedName("uid")
    var uid: Long = 0L
) : Serializable {
    // Also Serializable because the outer class holds it in modelCovers; a non-serializable field
    // would make serializing the entry throw NotSerializableException.
    data class BeanModelCovers(
        @SerializedName("height")
        var height: Int = 0,
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("url")
        var url: String = "",
        @SerializedName("width")
        var width: Int = 0
    ) : Serializable
}
