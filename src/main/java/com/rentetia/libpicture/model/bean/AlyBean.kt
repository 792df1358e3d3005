/*
 * Response wrapper holding optional Aliyun credentials and a save flag.
 */
package com.rentetia.libpicture.model.bean

import java.io.Serializable

data class AlyBean(
    var aliyunInfo: ALiYunInfoBean? = null,
    var save: Boolean = true
) : Serializable
