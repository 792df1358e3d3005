/*
 * Serializable holder for one share's text, link, image and video data, which share helpers read
 * to choose the kind of share and fill messages. getCopyLinkStr builds the copy-link text, the
 * is-methods classify the share, and update copies another bean's fields in place.
 */
package com.rentetia.libshare

import android.content.Context
import com.rentetia.baselibrary.R
import java.io.Serializable

/**
 * 分享内容
 *
 */
data class ShareParamBean(
    //分享标题
    var shareTitle: String = "",
    //分享内容
    var shareContext: String = "",
    //跳转的分享链接
    var shareUrl: String = "",
    /** 图片url */
    var shareBitmapUrl: String = "",
    /** 图片位图数据 */
    var shareBitmapData: ByteArray? = null,
    /**
     * 是否允许交换标题
     * */
    var isExchange: Boolean = false,
    /** 分享图片宽度 */
    var bitmapWidth: Int = 0,
    /** 分享图片高度 */
    var bitmapHeight: Int = 0,
    /** 分享视频路径 */
    var shareVideoPath: String = "",
    //分享的作者名
    var authorName: String = ""
) : Serializable {



    /**
     * 获得复制链接文字
     */
    fun getCopyLinkStr(context: Context): String {
        // A blank title yields the bare URL and skips the format string.
        return if (shareTitle.isBlank()) {
            shareUrl
        } else {
            // The single format argument is "title url", or with an author "title
            // <share_link_content2> author url".
            String.format(context.getString(R.string.share_link_content),
                "${
                    if (authorName.isBlank()) {
                        "$shareTitle ${shareUrl}" 
                    } else {
                        context.getString(R.string.share_link_content2).let { "$shareTitle $it $authorName $shareUrl" }
                    }
                }")

        }
    }

    fun isImageShare() : Boolean {
        // Any value not starting with http counts as a local image, so a remote URL sends the
        // share down the webpage path.
        return !shareBitmapUrl.startsWith("http")
    }

    fun isVideoShare(): Boolean {
        return shareVideoPath.isNotBlank()
    }

    /**
     * bitmapWidth and bitmapHeight are not copied and keep their old values.
     */
    fun update(it: ShareParamBean) {
        shareTitle = it.shareTitle
        shareContext = it.shareContext
        shareUrl = it.shareUrl
        shareBitmapUrl = it.shareBitmapUrl
        shareBitmapData = it.shareBitmapData
        isExchange = it.isExchange
        shareVideoPath = it.shareVideoPath
        authorName = it.authorName
    }

    /**
     * Prints the byte array in full and omits shareVideoPath and authorName.
     */
    override fun toString(): String {
        return "ShareParamBean(shareTitle='$shareTitle', shareContext='$shareContext', shareUrl='$shareUrl', " +
            "shareBitmapUrl='$shareBitmapUrl', shareBitmapData=${shareBitmapData?.contentToString()}, " +
            "isExchange=$isExchange, bitmapWidth=$bitmapWidth, bitmapHeight=$bitmapHeight)"
    }
}
