/*
 * Serializable subject record with cover, name, title, type and flags; Gson fills atUserInfo from
 * the JSON key atUserInfoList.
 */
package com.rentetia.libuser.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserSubject(
    val coverUrl: String = "",
    val id: String = "",
    val name: String = "",
    val title: String = "",
    @SerializedName("atUserInfoList")
    var atUserInfo: List<SimpleUserInfo>? = null,
    val type: Int = 0,
    val isDelete: Boolean = false,
    val isShared: Boolean = true
) : Serializable
