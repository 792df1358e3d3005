/*
 * Holds the cached data for one media item of a post being edited: the image or video-cover
 * address, a type code, the size, and video details that are set only for videos. Equality and
 * hashing cover every field.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

/**
 * 编辑post URL对应的缓存bean
 * @param url 图片或者视频封面的地址
 * @param type 图片或者视频类型
 * @param video 视频类型详细信息
 */
data class EditPostMediaInfoBean(
    val url: String,
    val type: Int,
    val video: EditPostVideoInfoBean? = null,
    val width: Int,
    val height: Int,
): Serializable{

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditPostMediaInfoBean) return false

        if (url != other.url) return false
        if (type != other.type) return false
        // Video details are compared with EditPostVideoInfoBean.equals. Two nulls count as equal,
        // and a null video adds 0 to the hash below.
        if (video != other.video) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }
}
