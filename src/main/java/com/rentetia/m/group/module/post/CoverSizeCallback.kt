/*
 * Writes the loaded drawable's intrinsic size onto the video at the given position. A load error
 * changes nothing.
 */
package com.rentetia.m.group.module.post

import android.graphics.drawable.Drawable
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import unnamed.ImageCallback

/**
 * 详情页面视频类型，图片加载后刷新尺寸
 * @param videos 视频信息列表
 * @param position 当前刷新的子项所在位置
 */
class CoverSizeCallback(
    private val videos: List<VideoInfoBean>,
    private val position: Int
): ImageCallback {

    override fun onError(msg: String) {
        // 图片加载错误时不处理
    }

    override fun onSuccess(drawable: Drawable?) {
        // A null drawable stores null for both values. The position must be a valid index into the
        // videos list.
        videos[position].coverWidth = drawable?.intrinsicWidth
        videos[position].coverHeight = drawable?.intrinsicHeight
    }
}
