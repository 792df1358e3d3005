/*
 * Serializable record of a media URL, its size, optional video details and a changeable cover
 * size.
 */
package com.rentetia.baselibrary.model.bean

import com.rentetia.baselibrary.BaseApplication
import java.io.Serializable
import unnamed.ImageFormatDetector

data class VideoInfoBean(
    val url: String,
    val type: Int? = 0,
    val video: PostMediaVideoInfoBean? = null,
    val width: Int,
    val height: Int,
    var coverWidth: Int? = 0,
    var coverHeight: Int? = 0,
) : Serializable {
    fun isGif(): Boolean {
        // Decided by ImageFormatDetector from the URL and the global context; the type field plays
        // no part.
        return ImageFormatDetector.isGif(url, BaseApplication.appContext)
    }
}
