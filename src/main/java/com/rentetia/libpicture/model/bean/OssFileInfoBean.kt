/*
 * Describes one storage target: its bucket, CDN host and path prefix.
 */
package com.rentetia.libpicture.model.bean

import java.io.Serializable

data class OssFileInfoBean(
    val bucket:String,
    val cdnHost: String,
    val prefixPath:String, //路径前缀
): Serializable
