/*
 * Binds locally stored box camera videos into data-bound rows, using one group tag fixed when the
 * adapter is built. setEditMode switches every row into or out of selectable mode. Each bind sets
 * the row margins, shows an animated upload icon while an item is uploading, and turns the upload
 * label into a play button for delay videos that have a time-lapse or cloud id. Clicks on the more
 * button and the label are passed to the adapter's child click listener.
 */
package com.rentetia.moduledevices.module.video.adapter

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.rentetia.moduledevices.utils.VideoEnumTab

import unnamed.BoxLocalVideoItemBinding
import unnamed.DensityUtils

/**
 * 开箱相机,本地视频列表
 */

class BoxLocalVideoListAdapter(
    list: MutableList<VideoDelayInfoBean>,
    private val type: String,
) : BaseQuickAdapter<VideoDelayInfoBean, DataBindBaseViewHolder>(R.layout.m_devices_video_delay_item_v3, list) {


    /**
     * Read during binding, so assigning it directly only takes effect the next time rows are
     * bound.
     */
    @JvmField
    var editMode: Boolean = false

    /**
     * 设置编辑模式状态
     */
    fun setEditMode(edit: Boolean) {
        editMode = edit
        notifyDataSetChanged()
    }

    override fun convert(helper: DataBindBaseViewHolder, item: VideoDelayInfoBean?) {
        if (item == null) {
            return
        }

        val bottomPadding = DensityUtils.dp2px(10f)
        val layoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // bindingAdapterPosition 0 marks the first row, which gets a 5dp top margin; every other
        // row gets none.
        layoutParams.topMargin = if (helper.bindingAdapterPosition == 0) {
            DensityUtils.dp2px(5f)
        } else {
            0
        }
        layoutParams.bottomMargin = bottomPadding

        val binding = helper.binding as? BoxLocalVideoItemBinding
        binding?.setSelectable(editMode)
        binding?.setItem(item)
        binding?.setGroupTag(type)
        // The icon is hidden again in the else branch because rows are reused, and a reused row
        // would otherwise keep showing the animation.
        if(item.upload == 2){
            binding?.uploadIv?.apply {
                visibility = View.VISIBLE
                Glide.with(mContext).asGif().load(com.rentetia.baselibrary.R.mipmap.m_model_upload).into(this)
            }
        }else{
            binding?.uploadIv?.visibility = View.GONE
        }


        binding?.extraView?.visibility = if (type == VideoEnumTab.PLAY_BACK_CHILD.tag) View.GONE else View.VISIBLE
        // Every style setting is written in both branches, so a reused row can't keep the padding,
        // background or icon from the other case.
        if (type == VideoEnumTab.DELAY_VIDEO.tag && (item.timelapseId.isNotEmpty() || item.cloudElapseVideoId.isNotEmpty())) {
            val endPadding = DensityUtils.dp2px(10f)
            val startPadding = DensityUtils.dp2px(4f)
            val verticalPadding = DensityUtils.dp2px(3f)
            binding?.uploadCloudTv?.setPadding(startPadding, verticalPadding, endPadding, verticalPadding)
            binding?.uploadCloudTv?.setBackgroundResource(R.drawable.m_devices_selector_bg_blue_storke_27)
            binding?.uploadCloudTv?.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(mContext, R.mipmap.m_devices_ic_play), null, null, null
            )
            binding?.uploadCloudTv?.setText(R.string.m_devices_text_play)
        } else {
            binding?.uploadCloudTv?.setPadding(0, 0, 0, 0)
            binding?.uploadCloudTv?.setBackgroundResource(0)
            binding?.uploadCloudTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            binding?.uploadCloudTv?.setText(R.string.m_devices_box_video_uploaded)
        }

        binding?.executePendingBindings()
        helper.addOnClickListener(R.id.moreIv)
        helper.addOnClickListener(R.id.uploadCloudTv)
    }
}
