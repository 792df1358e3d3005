package com.rentetia.moduledevices.module.print.videodelay.viewmodel

import java.io.Serializable

/**
 * Description 宝贝盒子本地播放列表数据
 */
data class BoxLocalPlayBackBean(
    val cmd : String? = "",
    val content : MutableList<VideoFileBean>? = null,
    val sn : String? = "",
    val pageNo : Int = 1,
    val total_pages : Int = 0,
    val totalPrint : Int = 0
): Serializable
