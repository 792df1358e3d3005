/*
 * Binds shared-item rows: the formatted creation time, title, content, an optional cover image,
 * and the producer's nickname and avatar. Both the main layout and the avatar view are registered
 * as child click targets, so the owner's item-child listener can tell a row tap from an avatar tap
 * by view id. Unlike the notice adapter, the cover is loaded at its layout size with no resizing.
 * After the base binding, onBindViewHolder replaces the footer row's text.
 */
package com.rentetia.modulemsg.module.notice.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.ShareBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import unnamed.TimeFormatter

internal class MsgShareListAdapter(list: MutableList<ShareBean>) : BaseQuickAdapter<ShareBean, BaseViewHolder>(R.layout.m_msg_item_type_share_layout, list) {
    override fun convert(helper: BaseViewHolder, bean: ShareBean?) {
        // createTime is used directly as a number; a null bean or a null time becomes 0.
        val dateTime = bean?.createTime ?: 0L
        helper.setText(R.id.msgTimeTv, TimeFormatter.formatTime(mContext, dateTime))
        helper.setText(R.id.msgTitleTv,bean?.title)
        helper.setText(R.id.msgContentTv,bean?.content)

        val imgUrl = bean?.imgUrl
        val isHasImg = if(imgUrl.isNullOrEmpty()) false else {
            helper.getView<QMUIRadiusImageView>(R.id.msgCoverIv)?.apply {
                ImageLoader.loadImage(
                    imgUrl,
                    this,
                    R.mipmap.m_msg_icon_notice_cover_default
                )
            }
            true
        }
        // The cover is shown only for a non-empty URL and hidden otherwise, which also resets
        // recycled rows.
        helper.setGone(R.id.msgCoverIv,isHasImg)

        helper.addOnClickListener(R.id.msgMainLayout)
           .addOnClickListener(R.id.msgNoticeIconIv)

        // The nickname and avatar are bound even when producerInfo is null, in which case null is
        // passed to setText and display.
        helper.setText(R.id.msgName, bean?.producerInfo?.nickName)
        helper.getView<AppCompatImageView>(R.id.msgNoticeIconIv).apply {
            // The size tag is set before display, so it is already on the view when the load
            // starts.
            this.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
            ImageLoader.display(
                bean?.producerInfo?.avatar,
                this,
                placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemViewType = holder.itemViewType
        // Refresh footer item: show the one-year-data hint
        if(itemViewType == 819){
            holder.getView<AppCompatTextView>(com.rentetia.baselibrary.R.id.refreshFooterTv)?.apply {
                text = holder.itemView.context.getString(com.rentetia.ui.R.string.text_only_one_year_data)
            }
        }
    }
}
