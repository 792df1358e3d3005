/*
 * Serializable video metadata whose fields all have defaults, so it can be built empty.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class PostMediaVideoInfoBean(
    val width: Int = 0,
    val height: Int = 0,
    val id: String = "",
    val defaultUrl: String = "",
    val definition: String = "",
    val gifCover: String = "",
    val duration: Float = 0F,
    var size: Long? = 0L,
) : Serializable {
    /**
     * Drops the fraction: a duration of 2.75 gives 2.
     */
    fun getDurationLong(): Long {
        return duration.toLong()
    }

    /**
     * Scales by 1000 before truncating: 2.75 gives 2750.
     */
    fun getDurationMillisecondLong(): Long {
        return (duration * 1000).toLong()
    }
}
