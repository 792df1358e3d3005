/*
 * Mutable, serializable holder for a share's title, text, link, image URL and image bytes.
 * isImageShare treats any URL that does not start with "http", including an empty one, as an image
 * share.
 */
package com.rentetia.libthirty.bean

import java.io.Serializable

data class ShareParamBean(
    var shareTitle: String = "",
    var shareContext: String = "",
    var shareUrl: String = "",
    var shareBitmapUrl: String = "",
    var shareBitmapData: ByteArray? = null,//图片字节
    var isExchange: Boolean = false,
) : Serializable {
    /**
     * Overwrites every field in place and keeps this object's identity; shareBitmapData copies the
     * array reference, so both instances then share one array.
     */
    fun update(to: ShareParamBean) {
        shareTitle = to.shareTitle
        shareContext = to.shareContext
        shareUrl = to.shareUrl
        shareBitmapUrl = to.shareBitmapUrl
        shareBitmapData = to.shareBitmapData
        isExchange = to.isExchange
    }

    //分享图片
    fun isImageShare(): Boolean = !shareBitmapUrl.startsWith("http")
}
