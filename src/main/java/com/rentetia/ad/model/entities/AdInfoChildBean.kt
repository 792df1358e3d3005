/*
 * Serializable value holding one ad's picture address and video address.
 */
package com.rentetia.ad.model.entities

import java.io.Serializable

data class AdInfoChildBean(
    /*广告图片地址*/
    val pictureUrl:String = "",

    /*广告视频地址*/
    val videoUrl:String = ""
) : Serializable
