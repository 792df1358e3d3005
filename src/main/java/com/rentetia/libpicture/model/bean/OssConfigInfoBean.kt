/*
 * Holds separate serializable upload settings for images and videos, each optional.
 */
package com.rentetia.libpicture.model.bean

import java.io.Serializable

data class OssConfigInfoBean(
    var image:OssFileInfoBean?=null,
    var video:OssFileInfoBean?=null,
): Serializable
