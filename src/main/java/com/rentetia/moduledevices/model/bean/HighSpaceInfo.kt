/*
 * Describes storage use in megabytes and converts each figure to bytes, and progress gives the
 * used share as a whole percentage.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class HighSpaceInfo(
    // 可用空间 单位Mb
    var canUseSize: Float = 0f,
    var gcode: Float = 0f,
    var log: Float = 0f, // 默认单位M
    var other: Float = 0f,
    var totalSize: Float = 0f,
    var usedSize: Float = 0f,
    var video: Float = 0f
) : Serializable {
    /**
     * Multiplies megabytes by 1024 * 1024 and truncates, so usedSize 1.5 gives 1572864.
     */
    fun getUse(): Long {
        return (usedSize * 1024 * 1024).toLong()
    }

    fun getAll(): Long {
        return (totalSize * 1024 * 1024).toLong()
    }

    fun getVideoSpace(): Long {
        return (video * 1024 * 1024).toLong()
    }

    fun getGCodeSpace(): Long {
        return (gcode * 1024 * 1024).toLong()
    }

    fun getOtherSpace(): Long {
        return (other * 1024 * 1024).toLong()
    }

    fun getLogSpace(): Long {
        return (log * 1024 * 1024).toLong()
    }

    fun getCanUse(): Long {
        return (canUseSize * 1024 * 1024).toLong()
    }

    /**
     * Truncates, so 999.9 of 1000 gives 99; a totalSize of 0 gives NaN (converted to 0) or
     * infinity (Int.MAX_VALUE).
     */
    val progress: Int
        get() = (usedSize / totalSize * 100).toInt()
}
