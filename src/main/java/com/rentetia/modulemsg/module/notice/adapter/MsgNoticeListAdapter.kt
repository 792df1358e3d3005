/*
 * Binds notice items to a fixed row layout. Each row shows the creation time, parsed as a number
 * and formatted, plus the title, the abstract and an optional cover image sized to the screen. The
 * row's main layout is registered as a child click target, so taps reach the item-child listener
 * set by the owner. onBindViewHolder also rewrites the footer row's text after the normal binding.
 */
package com.rentetia.modulemsg.module.notice.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgNoticeBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import unnamed.DensityUtils
import unnamed.ScreenUtils
import unnamed.TimeFormatter

internal class MsgNoticeListAdapter(list: MutableList<MsgNoticeBean>) : BaseQuickAdapter<MsgNoticeBean,BaseViewHolder>(R.layout.m_msg_item_type_notice_layout, list) {
    override fun convert(helper: BaseViewHolder, bean: MsgNoticeBean?) {
        // createTime is a string here; a null bean, a null time or a non-numeric value falls back
        // to 0 before formatting.
        val dateTime = bean?.createTime?.toLongOrNull() ?: 0L
        helper.setText(R.id.msgTimeTv, TimeFormatter.formatTime(mContext,dateTime))
        helper.setText(R.id.msgTitleTv,bean?.title)
        helper.setText(R.id.msgContentTv,bean?.abstract)

        val imgUrl = bean?.coverUrl
        val isHasImg = if(imgUrl.isNullOrEmpty()) false else {
            helper.getView<QMUIRadiusImageView>(R.id.msgCoverIv)?.apply {
                // Inside this apply, width and height are the LayoutParams fields, so height is
                // computed from the width just assigned. Example: a 1080 px screen at density 3
                // gives 1080 - 306 = 774 wide and 774*260/549 = 366 high.
                layoutParams.apply {
                    width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(102f)
                    height = (width*260f/549f).toInt()
                }
                ImageLoader.loadImage(
                    imgUrl,
                    this,
                    R.mipmap.m_msg_icon_notice_cover_default
                )
            }
            true
        }
        // With BaseViewHolder.setGone the cover is VISIBLE when isHasImg is true and GONE
        // otherwise, so a recycled row without a URL hides the image view.
        helper.setGone(R.id.msgCoverIv,isHasImg)

        helper.addOnClickListener(R.id.msgMainLayout)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The base class binds first, so the text set below is applied on top of whatever the
        // footer binding wrote.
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
