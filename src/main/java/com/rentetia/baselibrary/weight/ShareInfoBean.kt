package com.rentetia.baselibrary.weight

import java.io.Serializable

/**
 * 分享内容对象
 */
data class ShareInfoBean(
    val url:String,
    var coverWidth:Int? = 0,
    var coverHeight:Int? = 0
):Serializable
