/*
 * Shows picked feedback pictures plus an add tile while fewer than picMax are picked.
 * getItemCount, getItemViewType and getItem share one rule: when the count exceeds data.size, the
 * last position is a type-1 add item that is absent from data. convert draws either that tile or a
 * rounded picture with image and remove click targets.
 */
package com.rentetia.modulecomment.rating

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R as BR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.moduleaide.R
import unnamed.DensityUtils

class PictureAdapter(list: List<MultiItemEntity>, private val picMax: Int = 6) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
    private val cornerRadius = DensityUtils.dp2px(5f)

    companion object {}

    init {
        addItemType(0, R.layout.m_aide_item_feedback_picture_picked)
        addItemType(1, R.layout.m_aide_item_feedback_add_more2)
    }

    override fun getItemCount(): Int {
        val size = data.size
        if (size == 0) {
            return 1
        }
        // With picMax 6, two pictures give three items, and six pictures give six items with no
        // add tile.
        return if (size < picMax) size + 1 else size
    }

    override fun getItemViewType(position: Int): Int {
        if (data.isEmpty()) {
            return 1
        }
        // The count exceeds data.size only while the add tile shows, so at the cap the last
        // position is a picture.
        return if (position == itemCount - 1 && itemCount > data.size) 1 else super.getItemViewType(position)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item.itemType == 1) {
            helper.itemView.setBackgroundResource(BR.drawable.bg_radius5_white_stroke)
            helper.setImageResource(R.id.pickImageIv, BR.mipmap.m_group_post_image)
            helper.setText(R.id.pickImageTv, BR.string.text_upload_picture)
            helper.addOnClickListener(R.id.feedbackAddItem)
        } else {
            ImageLoader.showRound((item as PictureInfoBean).localUri, helper.getView(R.id.pictureIv), cornerRadius, RoundType.ALL, BR.drawable.bg_radius5_f5)
            helper.addOnClickListener(R.id.pictureIv)
            helper.addOnClickListener(R.id.removeIv)
        }
    }

    override fun getItem(position: Int): MultiItemEntity? {
        if (data.isEmpty()) {
            // Builds a new type-1 entity for the add tile, since data holds no entry for it.
            return MultiItemEntity { 1 }
        }
        return if (position == itemCount - 1 && itemCount > data.size) MultiItemEntity { 1 } else super.getItem(position)
    }
}
