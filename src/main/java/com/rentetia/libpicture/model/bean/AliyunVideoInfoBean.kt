/*
 * Upload details for one video returned by preUploadVideo.
 */
package com.rentetia.libpicture.model.bean

import java.io.Serializable

data class AliyunVideoInfoBean(
    val videoId: String? = "",
    val uploadAddress: String? = "",
    val uploadAuth: String? = ""
) : Serializable {
    /**
     * Null and empty both fail, so all three fields must hold text.
     */
    fun isOk(): Boolean {
        return videoId?.isNotEmpty() == true && uploadAddress?.isNotEmpty() == true && uploadAuth?.isNotEmpty() == true
    }
}
