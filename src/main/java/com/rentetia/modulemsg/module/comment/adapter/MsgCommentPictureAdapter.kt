/*
 * Binds each comment picture URL into a square cell of imageSize pixels inside the three-column
 * grid that MsgCommentAdapter builds. A tap opens a preview of the whole list at the tapped
 * position.
 */
package com.rentetia.modulemsg.module.comment.adapter

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.modulemsg.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import unnamed.DensityUtils
import unnamed.PicturePreviewLauncher

/**
 * 消息详情 - 评论 - 评论内容中的图片 适配器
 */
class MsgCommentPictureAdapter(
    val pictures: List<String>,
    val imageSize: Int
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_msg_item_comment_picture, pictures) {

    /**
     * Cells are spaced 10dp apart: the third column gets no right margin and the first row no top
     * margin. For example, position 4 sits in the middle column of the second row, so it gets both
     * a right and a top margin, while position 5 (5 % 3 == 2) gets only the top margin.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        //item的间距
        val itemSpace = DensityUtils.dp2px(10f)
        //如果是最后一列
        val rightMargin = if (helper.adapterPosition % 3 == 2) {
            0
        } else {
            itemSpace
        }
        //是否是第一行
        val topMargin = if (helper.adapterPosition < 3) {
            0
        } else {
            itemSpace
        }
        // The item's existing margin params are changed in place.
        val lp = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        //设置item边距
        lp.rightMargin = rightMargin
        lp.topMargin = topMargin

        val imgIv = helper.getView<QMUIRadiusImageView>(R.id.iconIv)
        //设置圆角
        imgIv.cornerRadius = DensityUtils.dp2px(5f)
        imgIv.borderWidth = 0
        imgIv.scaleType = ImageView.ScaleType.CENTER_CROP
        //设置大小
        imgIv.layoutParams.width = imageSize
        imgIv.layoutParams.height = imageSize
        imgIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_300,h_300")
        ImageLoader.display(Uri.parse(item), imgIv, com.rentetia.baselibrary.R.mipmap.icon_picture_default)
        // The click passes the adapter's full data list and the current position, so the preview
        // can start at the tapped picture.
        helper.itemView.setOnClickListener {
            // 图片浏览功能
            if (data.isNotEmpty()) {
                PicturePreviewLauncher.openPreview(helper.adapterPosition, data, helper.itemView.context)
            }
        }
    }
}
