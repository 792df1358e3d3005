/*
 * Holds three card cover images, each as a string and an optional Uri; each *Path getter returns
 * the Uri's string form when the Uri is set, else the string field.
 */
package com.rentetia.libuser.model.bean

import android.net.Uri
import java.io.Serializable

/**
 *描述 会员封面卡片
 *
 */
data class CardCovers(
    /**积极展示*/
    var positive: String = "",

    /**反面展示*/
    var opposite: String = "",

    /**按压展示*/
    var hold: String = ""
): Serializable {

    /**积极展示uri*/
    var positiveUri: Uri? = null

    /**反面展示uri*/
    var oppositeUri: Uri? = null

    /**按压展示uri*/
    var holdUri: Uri? = null

    /**获取积极展示的图片路径*/
    val positivePath: String
        get() = positiveUri?.toString() ?: positive

    /**获取反面展示的图片路径*/
    val oppositePath: String
        get() = oppositeUri?.toString() ?: opposite

    /**获取按压展示的图片路径*/
    val holdPath: String
        get() = holdUri?.toString() ?: hold

    /**三种展示均有uri或非空路径时返回true*/
    fun isNotEmpty(): Boolean {
        // A face counts as present if its Uri is set or its string is not blank; e.g. hold = "  "
        // with no holdUri gives false.
        return (positiveUri != null || positive.isNotBlank())
                && (oppositeUri != null || opposite.isNotBlank())
                && (holdUri != null || hold.isNotBlank())
    }
}
