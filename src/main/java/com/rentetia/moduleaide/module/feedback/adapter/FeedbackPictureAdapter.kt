/*
 * Backs a grid of picked media for feedback and appends an add tile after the picked items while
 * fewer than maxCount are held. Positions and types are virtual. getItemCount, getItemViewType and
 * getItem all treat the last position as the add tile (type 1) whenever the count exceeds
 * data.size, so convert receives a placeholder entity there. With no data the count is 1, or 2
 * when hasVideo is set, and the tile at position 1 then offers video instead of an image. Types 0
 * and 2 share a layout, and only type 2 can show a duration.
 */
package com.rentetia.moduleaide.module.feedback.adapter

import android.text.format.DateUtils
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.moduleaide.R

import unnamed.DensityUtils

/**
 * 添加图片适配器
 */
class FeedbackPictureAdapter(list: List<MultiItemEntity>, picMax: Int, private val hasVideo: Boolean = false) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    /**
     * Changed through setMaxCount; changing it does not by itself refresh the list.
     */
    private var maxCount: Int = picMax

    private val cornerRadius = DensityUtils.dp2px(5f)
    companion object {}

    init {
        addItemType(0, R.layout.m_aide_item_feedback_picture_picked)
        addItemType(1, R.layout.m_aide_item_feedback_add_more2)
        addItemType(2, R.layout.m_aide_item_feedback_picture_picked)
    }

    /**
     * Example: with maxCount 3, two items give 3 positions, the third being the add tile, while
     * three items give 3 positions and no tile.
     */
    override fun getItemCount(): Int {
        val size = data.size
        return when {
            size == 0 -> {
                if (hasVideo)2 else 1
            }

            size == 1 -> {
                if (size < maxCount) size + 1 else size
            }

            else -> {
                if (size < maxCount) size + 1 else size
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        //没有添加图片时只显示第一个占位的View
        if (data.size == 0) return 1
        // itemCount exceeds data.size only when an add tile was appended, so this matches just
        // that last slot.
        if (position == itemCount - 1 && itemCount > data.size) {
            return 1
        }
        return super.getItemViewType(position)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            1 -> {
                // Only the empty-with-video case puts an add tile at position 1, so that tile gets
                // the video icon and label.
                val isEvent = data.size == 0 && helper.adapterPosition == 1
                helper.setImageResource(
                    R.id.pickImageIv,
                    if (isEvent) BaseR.mipmap.m_group_post_video else BaseR.mipmap.m_group_post_image
                )

                helper.setText(
                    R.id.pickImageTv,
                    if (isEvent) BaseR.string.text_video else BaseR.string.text_image
                )
                helper.addOnClickListener(R.id.feedbackAddItem)
            }
            2 -> {
                val pictureIv = R.id.pictureIv
                val timeTv = helper.getView<AppCompatTextView>(R.id.time)
                timeTv.visibility = View.GONE

                val bean = item as? PictureInfoBean
                bean?.let {
                    // Uses localUri and falls back to localPath when it is null.
                    ImageLoader.showRound(it.localUri ?: item.localPath, helper.getView(pictureIv), cornerRadius, RoundType.ALL, BaseR.drawable.bg_radius5_f5)
                    if (it.commonValue != null) {
                        timeTv.visibility = View.VISIBLE
                        timeTv.text =
                            DateUtils.formatElapsedTime( (it.commonValue?.toLong() ?: 0L)/1000)
                    }
                    helper.addOnClickListener(pictureIv)
                    helper.addOnClickListener(R.id.removeIv)
                }
            }
            else -> {
                val pictureIv = R.id.pictureIv
                // Type 0 items must be PictureInfoBean; any other entity makes this cast throw.
                ImageLoader.showRound((item as PictureInfoBean).localUri, helper.getView(pictureIv), cornerRadius, RoundType.ALL, BaseR.drawable.bg_radius5_f5)
                helper.addOnClickListener(pictureIv)
                helper.addOnClickListener(R.id.removeIv)
            }
        }

    }

    override fun getItem(position: Int): MultiItemEntity? {
        // When empty, every position gets a fresh type 1 placeholder, in line with
        // getItemViewType.
        if (data.size == 0) return MultiItemEntity { 1 }
        //数据项少于最大添加数时，返回添加View的占位项
        if (position == itemCount - 1 && itemCount > data.size) {
            return MultiItemEntity { 1 }
        }
        return super.getItem(position)
    }

    fun setMaxCount(max: Int){
        this.maxCount = max
    }
}
