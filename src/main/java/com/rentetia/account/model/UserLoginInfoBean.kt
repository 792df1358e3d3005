/*
 * Pairs optional user info with the Aliyun OSS endpoint string.
 */
package com.rentetia.account.model

import java.io.Serializable

data class UserLoginInfoBean(
    var userInfo: UserInfoBean? = null,
    var aliyunOssEndpoint: String = ""
) : Serializable
