/*
 * Response wrapper holding optional AWS credentials and a save flag.
 */
package com.rentetia.libpicture.model.bean

import java.io.Serializable

data class AwsBean(
    var awsInfo: AwsInfoBean? = null,
    var save: Boolean = true
) : Serializable
