/*
 * Pairs optional Aliyun credentials, null by default, with a save flag that defaults to true.
 */
package com.rentetia.iofile.model.bean

import java.io.Serializable

/**
 * @desc:alyBean
 */
data class AlyBean(
    var aliyunInfo: ALiYunInfoBean? = null,
    var save: Boolean = true,
) : Serializable {
    override fun toString(): String {
        return "AlyBean(aliyunInfo=$aliyunInfo, save=$save)"
    }
}
