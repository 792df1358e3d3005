package com.rentetia.m.group.model

import java.io.Serializable

/**
 * [PostMediaVideoInfoBean]
 * 帖子-媒体文件-视频类型的实体类
 */
data class PostMediaVideoInfoBean(
    val width: Int, // 宽
    val height: Int, // 高
    val id: String, // id
    val defaultUrl: String, // 默认Url
    val definition: String,// 清晰度
    val gifCover: String,// gif
) : Serializable
