package com.rentetia.baselibrary.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 通用菜单 头
 */
data class PeopleBean(

    @SerializedName("avatar")
    var avatar: String = "",

    @SerializedName("followTime")
    var followTime: Int = 0,

    @SerializedName("isShare")
    var isShare: Boolean = false,

    @SerializedName("nickName")
    var nickName: String = "",

    @SerializedName("userId")
    var userId: Long = 0
) : Serializable
