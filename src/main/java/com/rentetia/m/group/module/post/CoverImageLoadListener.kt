/*
 * Sizes the post image view from the cover Glide has loaded and records that cover's pixel size on
 * the video bean. The width comes from a comparison with the content width, and the height follows
 * the image's aspect ratio. A failed load shows a default background, center-cropped.
 */
package com.rentetia.m.group.module.post

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import unnamed.PostImageItemBinding

/**
 * 处理图片加载成功或失败
 * @param binding 主布局
 * @param bean 视频实体
 * @param width 内容区域的宽度
 * @param fullWidth 内容铺满宽度
 */
class CoverImageLoadListener(
    private val binding: PostImageItemBinding,
    private val bean: VideoInfoBean,
    private val width: Int,
    private val fullWidth: Int
): RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val resourceWidth = resource.intrinsicWidth
        val resourceHeight = resource.intrinsicHeight
        bean.coverWidth = resourceWidth
        bean.coverHeight = resourceHeight
        val ratio = resourceWidth.toFloat() / resourceHeight
        // 图片宽度不小于内容区域宽度时按铺满宽度显示，高度按图片比例计算
        val realWidth = if (resourceWidth >= width) fullWidth else width
        // Example: a 1200x800 cover with width 1000 and fullWidth 1080 gives realWidth 1080, ratio
        // 1.5 and height 720. A 600x800 cover gives realWidth 1000, ratio 0.75 and height 1333.
        val targetHeight = (realWidth / ratio).toInt()
        binding.imageIv.layoutParams.width = realWidth
        binding.imageIv.layoutParams.height = targetHeight
        // Returning false lets Glide go on and put the drawable into the target, after the layout
        // params were changed here.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        binding.imageIv.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.imageIv.setImageResource(R.drawable.bg_post_default)
        // Returning true marks the failure as handled, so Glide does not apply its own error
        // handling to the target.
        return true
    }
}
