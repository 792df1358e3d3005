/*
 * Binds each cloud video item into a data-bound list row and picks which row controls show from
 * the tab key, the manager flag, edit mode and the item status. The tab key and manager flag are
 * fixed when the adapter is built, while edit mode can change later through setEditMode, which
 * redraws every row. During convert the row's margins are set, the binding variables are filled
 * and the more and share buttons are shown or hidden. Taps on those two buttons are sent back
 * through the adapter's child click listener.
 */
package com.rentetia.moduledevices.module.video.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.rentetia.moduledevices.utils.VideoEnumTab

import unnamed.BoxCloudVideoItemBinding
import unnamed.DensityUtils
import unnamed.TimeUtils

/**
 * 开箱相机,云视频列表
 */

class BoxCloudVideoListAdapter(
    list: MutableList<VideoDelayInfoBean>,
    private val tabKey: String,
    private val isManager: Boolean,
) : BaseQuickAdapter<VideoDelayInfoBean, DataBindBaseViewHolder>(R.layout.m_devices_video_delay_item_v2, list) {

    /**
     * Read by convert for every row, so assigning it directly changes nothing on screen until the
     * rows are bound again.
     */
    @JvmField
    var editMode: Boolean = false

    /**
     * Stores the flag and then rebinds the whole list, because every visible row's more and share
     * buttons depend on it.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(edit: Boolean) {
        editMode = edit
        notifyDataSetChanged()
    }

    override fun convert(helper: DataBindBaseViewHolder, item: VideoDelayInfoBean?) {
        if (item == null) {
            return
        }
        val itemMargin = DensityUtils.dp2px(10f)
        val layoutParams: ViewGroup.MarginLayoutParams =
            helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // Only the first row gets the small top gap, which keeps rows from stacking double spacing
        // at the top of the list.
        layoutParams.topMargin = if (helper.adapterPosition == 0) {
            DensityUtils.dp2px(5f)
        } else {
            0
        }
        layoutParams.bottomMargin = itemMargin

        val binding = helper.binding as? BoxCloudVideoItemBinding


        binding?.setIsManager(isManager)
        binding?.setIsEdit(editMode)
        binding?.setItem(item)
        binding?.setTabKey(tabKey)
        item.media?.let {
            ImageLoader.showBorder(it.url, binding?.coverIv)
        }
        // The playback group tab takes its cover from the item thumbnail, and other tabs take it
        // from the media URL; a missing URL becomes an empty string.
        val downloadUrl = when {
            tabKey == VideoEnumTab.PLAY_BACK_GROUP.tag -> item.thumbnail
            item.media != null -> item.media?.url ?: ""
            else -> ""
        }

        // An animated upload icon is shown only on the delay video tab while the item status is 1.
        if (tabKey == VideoEnumTab.DELAY_VIDEO.tag && item.status == 1) {
            binding?.let {
                it.uploadIv?.let { ivCloudCamera ->
                    Glide.with(mContext).asGif().load(com.rentetia.baselibrary.R.mipmap.m_model_upload).into(ivCloudCamera)
                }
            }
        }

        if (editMode || TextUtils.equals(tabKey, VideoEnumTab.PLAY_BACK_CHILD.tag) || TextUtils.equals(
                tabKey, VideoEnumTab.OLD_DELAY_VIDEO.tag
            )
        ) {
            binding?.moreIv?.visibility = View.GONE
        } else {
            binding?.moreIv?.visibility = View.VISIBLE
        }
        binding?.shareIv?.let {
            // For example, a delay video with status 2 outside edit mode for a non-manager shows
            // the share button, and the old delay video tab always shows it.
            it.visibility = if (tabKey == VideoEnumTab.OLD_DELAY_VIDEO.tag || (!editMode && tabKey != VideoEnumTab.PLAY_BACK_GROUP.tag && !isManager && item.status == 2)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Old delay videos and playback children show a download icon on this button, and the
            // other tabs show a share icon.
            it.setImageResource(
                if (tabKey == VideoEnumTab.OLD_DELAY_VIDEO.tag || tabKey == VideoEnumTab.PLAY_BACK_CHILD.tag) {
                    com.rentetia.ui.R.mipmap.ic_download_with_bg
                } else {
                    com.rentetia.ui.R.mipmap.ic_share_in_list
                }
            )
        }
        ImageLoader.showBorder(downloadUrl, binding?.coverIv)
        binding?.extraView?.visibility =
            if (tabKey == VideoEnumTab.PLAY_BACK_CHILD.tag) View.GONE else View.VISIBLE
        // createTime is treated as seconds, and multiplying by the Long 1000L gives milliseconds
        // without overflowing Int.
        binding?.timeTv?.text = TimeUtils.formatDate(item.createTime * 1000L, "yyyy-MM-dd HH:mm:ss")
        // Applies the binding variables now, so a recycled row doesn't briefly show the previous
        // item.
        binding?.executePendingBindings()
        helper.addOnClickListener(R.id.moreIv)
        helper.addOnClickListener(R.id.shareIv)
    }

}
