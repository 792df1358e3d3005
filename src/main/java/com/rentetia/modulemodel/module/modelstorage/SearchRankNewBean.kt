/*
 * Holds a ranking response that Gson builds from JSON: an outer list type and period, plus a list
 * of ranked models and a list of ranked users. Each @SerializedName ties a property to a JSON key,
 * so renaming a Kotlin property leaves the wire format unchanged. Every constructor parameter has
 * a default, so Kotlin emits a no-argument constructor. Keys missing from the JSON then keep empty
 * strings, empty lists, zeros or false. All nested types also implement Serializable, so the whole
 * tree can go through Java serialization.
 */
package com.rentetia.modulemodel.module.modelstorage

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 热门排行相关信息
 */
data class SearchRankNewBean(
    @SerializedName("listType")
    val listType: Int = 0,
    @SerializedName("modelList")
    val modelList: List<Model> = listOf(),
    @SerializedName("period")
    val period: String = "",
    @SerializedName("userList")
    val userList: List<User> = listOf()
): Serializable {
    /**
     * One ranked model entry. Its own listType and period are read from the entry's JSON level,
     * separately from the outer fields of the same name. No code here keeps the two copies in
     * agreement.
     */
    data class Model(
        @SerializedName("collectCount")
        val collectCount: Int = 0,
        @SerializedName("commentCount")
        val commentCount: Int = 0,
        @SerializedName("downloadUsers")
        val downloadUsers: Int = 0,
        @SerializedName("id")
        val id: String = "",
        @SerializedName("isBlacklist")
        val isBlacklist: Boolean = false,
        @SerializedName("isPay")
        val isPay: Boolean = false,
        @SerializedName("isReport")
        val isReport: Boolean = false,
        @SerializedName("lastModifyTime")
        val lastModifyTime: String = "",
        @SerializedName("likeCount")
        val likeCount: Int = 0,
        @SerializedName("listType")
        val listType: Int = 0,
        @SerializedName("modelCovers")
        val modelCovers: ModelCovers = ModelCovers(),
        @SerializedName("modelId")
        val modelId: String = "",
        @SerializedName("modelName")
        val modelName: String = "",
        @SerializedName("modelSource")
        val modelSource: Int = 0,
        @SerializedName("nickName")
        val nickName: String = "",
        @SerializedName("period")
        val period: String = "",
        @SerializedName("periodNum")
        val periodNum: Int = 0,
        @SerializedName("printUsers")
        val printUsers: Int = 0,
        @SerializedName("rankSeq")
        val rankSeq: Int = 0,
        @SerializedName("rankValue")
        val rankValue: Int = 0,
        @SerializedName("releaseTime")
        val releaseTime: Long = 0,
        @SerializedName("saleCount")
        val saleCount: Int = 0,
        @SerializedName("sliceUsers")
        val sliceUsers: Int = 0,
        @SerializedName("sort")
        val sort: Int = 0,
        @SerializedName("sortFlag")
        val sortFlag: Int = 0,
        @SerializedName("state")
        val state: Int = 0,
        @SerializedName("totalPrice")
        val totalPrice: Int = 0,
        @SerializedName("uid")
        val uid: Long = 0L
    ): Serializable {
        // Cover data is a single object, not a list. A missing key yields an all-default instance
        // rather than null.
        data class ModelCovers(
            @SerializedName("height")
            val height: Int = 0,
            @SerializedName("type")
            val type: Int = 0,
            @SerializedName("url")
            val url: String = "",
            @SerializedName("width")
            val width: Int = 0
        ): Serializable
    }

    /**
     * A ranked user, with the same rankSeq and rankValue keys as a model entry.
     */
    data class User(
        @SerializedName("nickName")
        val nickName: String = "",
        @SerializedName("avatar")
        val avatar: String = "",
        @SerializedName("rankSeq")
        val rankSeq: Int = 0,
        @SerializedName("rankValue")
        val rankValue: Int = 0,
        @SerializedName("uid")
        val uid: Long = 0L
    ): Serializable
}
