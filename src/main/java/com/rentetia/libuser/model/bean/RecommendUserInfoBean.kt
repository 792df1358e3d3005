/*
 * Serializable pairing of a user with their subjects; each defaults to null.
 */
package com.rentetia.libuser.model.bean

import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

data class RecommendUserInfoBean(
    val subjects: ArrayList<UserSubject>? = null,
    val userInfo: SimpleUserInfo? = null
): Serializable
