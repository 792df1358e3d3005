package com.rentetia.m.group.model

import java.io.Serializable

/**
 * [PostMediaInfoBean]
 * 帖子-媒体文件-实体类
 */
data class PostMediaInfoBean(val url: String, // 媒体文件
                             val type: Int? = 0, // 媒体类型
                             val video: PostMediaVideoInfoBean? = null, // 视频类型數據
                             val width: Int, // 宽
                             val height: Int, // 高
                             var coverWidth: Int? = 0,//封面宽度
                             var coverHeight: Int? = 0,//封面高度
) : Serializable
