/*
 * Describes one storage target by bucket, CDN host and path prefix.
 */
package com.rentetia.iofile.model.bean

import java.io.Serializable

data class OssFileInfoBean(
    val bucket: String,
    val cdnHost: String,
    val prefixPath:String
) : Serializable
