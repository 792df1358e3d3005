/*
 * Describes the video behind a post media item: its id, gif cover, size and an optional custom
 * video address. All five fields take part in equality and hashing.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

/**
 * 视频信息
 * @param id 视频id
 * @param gifCover 视频封面（gif）
 * @param width 宽度
 * @param height 高度
 * @param customVideoUrl 定制视频地址
 */
data class EditPostVideoInfoBean(
    val id: String,
    val gifCover: String,
    val width: Int,
    val height: Int,
    var customVideoUrl: String = "",
): Serializable{

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditPostVideoInfoBean) return false

        if (id != other.id) return false
        if (gifCover != other.gifCover) return false
        if (width != other.width) return false
        if (height != other.height) return false
        // customVideoUrl is a var, so changing it changes both equals and hashCode. An instance
        // changed while it sits in a hash-based set or map can no longer be found there.
        if (customVideoUrl != other.customVideoUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + gifCover.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + customVideoUrl.hashCode()
        return result
    }
}
