/*
 * Holds one user's profile as parsed from JSON, with each property bound to its key by
 * @SerializedName. Every parameter has a default, so Kotlin emits a no-argument constructor and
 * absent keys keep their empty or zero values.
 */
package com.rentetia.modulemodel.module.shoppingcart

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Equality and hashCode cover all twelve properties, and these are var, so changing one after
 * storing the object in a hash-based collection breaks lookups.
 */
data class BeanUserInfo(
    @SerializedName("account") var account: String = "",
    @SerializedName("avatar") var avatar: String = "",
    @SerializedName("blackRelationship") var blackRelationship: Int = 0,
    @SerializedName("identity") var identity: Int = 0,
    @SerializedName("introduction") var introduction: String = "",
    @SerializedName("level") var level: Int = 0,
    @SerializedName("memberLevel") var memberLevel: Int = 0,
    @SerializedName("modelerLevel") var modelerLevel: Int = 0,
    @SerializedName("nickName") var nickName: String = "",
    @SerializedName("relationship") var relationship: Int = 0,
    @SerializedName("status") var status: Int = 0,
    @SerializedName("userId") var userId: Long = 0L,
): Serializable
