/*
 * Carries a video id with its upload address and auth; isOk requires all three non-null and
 * non-empty.
 */
package com.rentetia.iofile.model.bean

import java.io.Serializable

/**
 * The defaults are empty strings, so a default instance is not isOk.
 */
data class AliyunVideoInfoBean(
    val videoId: String? = "",
    val uploadAddress: String? = "",
    val uploadAuth: String? = ""
) : Serializable {
    val isOk: Boolean
        get() = videoId.isNullOrEmpty().not().and(uploadAddress.isNullOrEmpty().not())
            .and(uploadAuth.isNullOrEmpty().not())

    override fun toString(): String {
        return "AliyunVideoInfoBean(videoId=$videoId, uploadAddress=$uploadAddress, uploadAuth=$uploadAuth)"
    }
}
