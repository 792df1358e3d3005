/*
 * Pairs an optional AdminInfoBean with an Aliyun OSS endpoint string.
 */
package com.rentetia.libuser.model.bean

import java.io.Serializable

data class AdminLoginInfoBean(var userInfo: AdminInfoBean? = null,
                              var aliyunOssEndpoint: String = ""
) : Serializable
