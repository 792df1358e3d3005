package com.rentetia.moduledevices.module.print.videodelay.viewmodel

import java.io.Serializable

/**
 * Description 宝贝盒子视频回看
 */
data class BoxLocalVideoBean(
    val cmd : String? = "",
    val content : MutableList<BoxVideoContentBean>? = null,
    val sn : String? = "",
    val pageNo : Int = 1,
    val total_pages : Int = 0,
    val totalPrint : Int = 0,
    var code : Int = 0,
    var msg : String = ""
) : Serializable
