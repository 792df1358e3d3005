/*
 * Shows the pictures picked for a reply as rounded thumbnails, all drawn from the one type-0
 * layout. Clicks on the image and on the remove icon go to the adapter's child-click listener, and
 * each item is cast to PictureInfoBean, so the list must hold only that type.
 */
package com.rentetia.modulecomment.module.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R as BR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.modulecomment.R
import unnamed.DensityUtils

/**
 * 描述：评论回复中图片列表数据适配器
 */
class ReplyPictureAdapter(list: List<MultiItemEntity>):BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
    companion object
    /**
     * Spacing values are converted from dp once here.
     */
    private val rightSpacing=DensityUtils.dp2px(12F)
    private val cornerRadius=DensityUtils.dp2px(5F)
    private val bottomSpacing=DensityUtils.dp2px(10F)

    init {
        addItemType(0,R.layout.m_comment_item_reply_picture_picked)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val layoutParams=helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Only the last item gets no right gap: with three items, positions 0 and 1 get
        // rightSpacing and position 2 gets 0.
        layoutParams.rightMargin=if (helper.adapterPosition<itemCount-1) rightSpacing else 0
        layoutParams.bottomMargin=bottomSpacing
        val data=item as PictureInfoBean
        val view=helper.getView<AppCompatImageView>(R.id.replyPictureIv)
        ImageLoader.showRound(data.localUri,view, cornerRadius,RoundType.ALL, BR.mipmap.icon_picture_default, 0, null, true)
        helper.addOnClickListener(R.id.replyPictureIv)
        helper.addOnClickListener(R.id.replyRemoveIv)
    }
}
