/*
 * Serializable record of start, end and an integer type, all zero by default.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class SystemTimeInfo(
    val end:Long = 0L,
    val start:Long = 0L,
    val type:Int = 0
):Serializable
