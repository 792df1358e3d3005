/*
 * Pairs optional AwsInfoBean credentials, null by default, with a save flag that defaults to true.
 */
package com.rentetia.iofile.model.bean

import java.io.Serializable

/**
 * @desc:awsBean
 */
data class AwsBean(
    var awsInfo: AwsInfoBean? = null,
    var save: Boolean = true,
) : Serializable {
    override fun toString(): String {
        return "AwsBean(awsInfo=$awsInfo, save=$save)"
    }
}
