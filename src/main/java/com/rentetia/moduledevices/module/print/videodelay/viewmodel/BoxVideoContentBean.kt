/*
 * Describes one print's stored videos (time-lapse and recording file lists), its G-code file and
 * name, print id, start and end, file count and total size.
 */
package com.rentetia.moduledevices.module.print.videodelay.viewmodel

import java.io.Serializable

/**
 * Description 宝贝盒子本地视频模型
 */
data class BoxVideoContentBean(
    val elapsefiles : MutableList<VideoFileBean>? = null,
    val end : String? = "",
    val gcodeFile : String? = "",
    val gcodeName : String? = "",
    val printId : String? = "",
    val recfiles : MutableList<VideoFileBean>? = null,
    val start : String? = "",
    val fileCount : Int = 0,
    val size : Long = 0//延时摄影视频文件大小（包含所有视频文件）
) : Serializable {

    /**
     * 获取是否是老数据
     */
    fun isOldData() : Boolean {
        // Either field equal to "unknown", ignoring case, makes this true; for example, gcodeName
        // "UNKNOWN" gives true. Null fields count as false.
        return gcodeFile?.equals("unknown", ignoreCase = true) == true
                || gcodeName?.equals("unknown", ignoreCase = true) == true
    }
}
