/*
 * Holds one shared item as read from JSON through Gson's SerializedName keys, with a nested record
 * for the user who produced it. Every parameter has a default, so Kotlin generates a no-argument
 * constructor and keys absent from the JSON keep their empty string or zero.
 */
package com.rentetia.modulemsg.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Data-class equality compares all eleven fields, including producerInfo, which is compared by
 * value because it is also a data class.
 */
data class ShareBean(

    @SerializedName("content")
    var content: String = "",

    @SerializedName("createTime")
    var createTime: Long = 0,

    @SerializedName("id")
    var id: String = "",

    @SerializedName("imgUrl")
    var imgUrl: String = "",

    @SerializedName("shareUrl")
    var shareUrl: String = "",

    @SerializedName("objUserId")
    var objUserId: Int = 0,

    @SerializedName("producerInfo")
    var producerInfo: BeanProducerInfo = BeanProducerInfo(),

    @SerializedName("shareType")
    var shareType: Int = 0,

    @SerializedName("shareUserId")
    var shareUserId: Long = 0,

    @SerializedName("targetId")
    var targetId: String = "",

    @SerializedName("title")
    var title: String = ""
) : Serializable {
    /**
     * Must stay Serializable itself, because producerInfo is a non-transient field and Java
     * serialization of a ShareBean would otherwise throw NotSerializableException.
     */
    data class BeanProducerInfo(
        @SerializedName("account")
        var account: String = "",

        @SerializedName("avatar")
        var avatar: String = "",

        @SerializedName("blackRelationship")
        var blackRelationship: Int = 0,

        @SerializedName("identity")
        var identity: Int = 0,

        @SerializedName("introduction")
        var introduction: String = "",

        @SerializedName("level")
        var level: Int = 0,

        @SerializedName("memberLevel")
        var memberLevel: Int = 0,

        @SerializedName("nickName")
        var nickName: String = "",

        @SerializedName("relationship")
        var relationship: Int = 0,

        @SerializedName("status")
        var status: Int = 0,

        @SerializedName("userId")
        var userId: Long = 0
    ) : Serializable
}
