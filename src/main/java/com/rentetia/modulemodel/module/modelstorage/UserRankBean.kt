package com.rentetia.modulemodel.module.modelstorage

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and Gson
 * keeps these defaults for any field missing from the JSON. Gson fills isRemove with whatever JSON
 * type arrives, such as a map, a number, a string or a boolean. Its default is an empty string,
 * so default instances stay serializable and compare equal as data classes.
 */
data class UserRankBean(
        @SerializedName("avatar")
        var avatar: String = "",
        @SerializedName("blackRelationship")
        var blackRelationship: Int = 0,
        @SerializedName("collectCount")
        var collectCount: Int = 0,
        @SerializedName("downloadUsers")
        var downloadUsers: Int = 0, // 下载量
        @SerializedName("followCount")
        var followCount: Int = 0,
        @SerializedName("id")
        var id: String = "",
        @SerializedName("identity")
        var identity: Int = 0,
        @SerializedName("introduction")
        var introduction: String = "",
        @SerializedName("isBlacklist")
        var isBlacklist: Boolean = false,
        @SerializedName("isRemove")
        var isRemove: Any = "",
        @SerializedName("isReport")
        var isReport: Boolean = false,
        @SerializedName("lastModifyTime")
        var lastModifyTime: String = "",
        @SerializedName("level")
        var level: Int = 0,
        @SerializedName("likeCount")
        var likeCount: Int = 0,
        @SerializedName("memberLevel")
        var memberLevel: Int = 0,
        @SerializedName("modelCount")
        var modelCount: Int = 0,
        @SerializedName("modelGoodCount")
        var modelGoodCount: Int = 0, // 精品模型
        @SerializedName("nickName")
        var nickName: String = "",
        @SerializedName("period")
        var period: String = "",
        @SerializedName("periodNum")
        var periodNum: Int = 0,
        @SerializedName("printUsers")
        var printUsers: Int = 0, // 3D打印
        @SerializedName("rankIncrement")
        var rankIncrement: Int = 0,
        @SerializedName("rankSeq")
        var rankSeq: Int = 0,
        @SerializedName("rankValue")
        var rankValue: Int = 0,
        @SerializedName("relationship")
        var relationship: Int = 0,
        @SerializedName("releaseTime")
        var releaseTime: Long = 0,
        @SerializedName("sliceUsers")
        var sliceUsers: Int = 0, // 切片
        @SerializedName("sort")
        var sort: Int = 0,
        @SerializedName("sortFlag")
        var sortFlag: Int = 0,
        @SerializedName("state")
        var state: Int = 0,
        @SerializedName("status")
        var status: Int = 0,
        @SerializedName("uid")
        var uid: Long = 0
) : Serializable
