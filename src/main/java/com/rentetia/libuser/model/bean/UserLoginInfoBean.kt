/*
 * Serializable login result pairing optional user info with an OSS endpoint string.
 */
package com.rentetia.libuser.model.bean

import java.io.Serializable

data class UserLoginInfoBean(
    // 用户信息
    var userInfo: UserInfoBean? = null,
    // 阿里云oss信息
    var aliyunOssEndpoint: String = "",
): Serializable
