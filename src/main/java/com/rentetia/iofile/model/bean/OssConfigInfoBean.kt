/*
 * Groups optional storage settings for images, video, files and internal use, and each may be
 * null.
 */
package com.rentetia.iofile.model.bean

import java.io.Serializable

data class OssConfigInfoBean(
    var image: OssFileInfoBean? = null,
    var video: OssFileInfoBean? = null,
    var file: OssFileInfoBean? = null,
    var internal: OssFileInfoBean? = null
) : Serializable
