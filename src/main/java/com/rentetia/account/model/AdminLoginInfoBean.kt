/*
 * Serializable login result holding optional admin info and member data, plus an endpoint string
 * that defaults to empty.
 */
package com.rentetia.account.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AdminLoginInfoBean(
    var userInfo: AdminInfoBean? = null,
    var aliyunOssEndpoint: String = "",
    val member: MemberBean? = null
): Serializable
