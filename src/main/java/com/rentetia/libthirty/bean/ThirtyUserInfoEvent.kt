/*
 * Holds a user profile parsed by Gson, with JSON keys "nickname" and "headimgurl" mapped to
 * nickName and avatar.
 */
package com.rentetia.libthirty.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ThirtyUserInfoEvent(
    @SerializedName("nickname")
    var nickName: String = "",
    @SerializedName("headimgurl")
    var avatar: String = "",
    var sex: Int = 0,
    val errcode: Int = 0,
    val errmsg: String = "",
    val birthday:String = ""
) : Serializable
