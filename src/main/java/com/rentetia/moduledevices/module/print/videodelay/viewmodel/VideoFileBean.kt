/*
 * Describes one video file by path, name, upload state, size, duration and cloud id, and compares
 * by value across all six fields. getStartTime reads a start timestamp embedded in the path just
 * after a prefix.
 */
package com.rentetia.moduledevices.module.print.videodelay.viewmodel

import unnamed.TimeUtils
import java.io.Serializable

data class VideoFileBean(
    val file:String? = "",//路径
    val name:String? = "",//名称
    val upload:Int? = 0,//上传状态
    val size:Long? = 0,//文件大小
    val duration:Long? = 0,//视频总时长
    val cloudElapseVideoId:String = ""
):Serializable{

    fun getStartTime(start:String):Long?{
        return  runCatching {
            file?.let {
                // Only the prefix's length is used, not its text: a 6-character prefix needs a
                // path of at least 26 characters and reads characters 6 through 25, the 20 that
                // the pattern below spans.
                if (!it.isBlank() && start.length +20 <= it.length) {
                    val timeStr = it.substring(
                        start.length,
                        start.length + 20
                    )
                    // Any parse exception is caught by runCatching, so a malformed timestamp
                    // yields null instead of a crash.
                    TimeUtils.parseDate(timeStr, "yyyy-MM-dd__HH-mm-ss").time
                } else {
                    null
                }
            }
        }.getOrNull()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoFileBean) return false

        if (file != other.file) return false
        if (name != other.name) return false
        if (upload != other.upload) return false
        if (size != other.size) return false
        if (duration != other.duration) return false
        if (cloudElapseVideoId != other.cloudElapseVideoId) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, consistent with the null-tolerant equals above.
        var result = file?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (upload?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + cloudElapseVideoId.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoFileBean(file=$file, name=$name, upload=$upload, size=$size, duration=$duration, cloudElapseVideoId=$cloudElapseVideoId)"
    }
}
