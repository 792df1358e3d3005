/*
 * Binds each image address to a square rounded thumbnail of side pictureWidth, and marks GIF
 * addresses with a visible label.
 */
package com.rentetia.modulecomment.module.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.R as BR
import com.rentetia.imagego.core.R as IR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.modulecomment.R
import unnamed.DensityUtils
import unnamed.ImageFormatDetector

/**
 * 描述：评论图片
 */
class CommentPictureAdapter(private val layoutResId: Int, private val list: List<String>,private val pictureWidth:Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, list){

    override fun convert(helper: BaseViewHolder, item: String) {
        val view=helper.getView<AppCompatImageView>(R.id.commentPictureIv)
        val layoutParams=view.layoutParams
        // Width and height both take pictureWidth, so each cell is square whatever size the layout
        // file gives it.
        layoutParams.width=pictureWidth
        layoutParams.height=pictureWidth
        view.setTag(IR.id.load_image_size,"w_300,h_300")
        ImageLoader.showRound(item,view,DensityUtils.dp2px(5F),placeHolder = BR.mipmap.icon_picture_default)
        // The safe call skips the label when the layout lacks gifTv, and GONE keeps a recycled
        // non-GIF cell from showing a stale label.
        helper.getView<View>(R.id.gifTv)?.visibility=if (ImageFormatDetector.isGif(item,BaseApplication.appContext)) View.VISIBLE else View.GONE
    }
}
