/*
 * Binds one message-category row: an icon and a title taken from remote values, with local
 * resource fallbacks, a description whose layout depends on msgType, an unread badge sized by
 * digit count, and the latest time. Only the row view is registered as a child-click target.
 */
package com.rentetia.modulemsg.module.main.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgTypeBean
import unnamed.DensityUtils
import unnamed.TimeFormatter

class MsgTypeAdapter(list: List<MsgTypeBean>) :
    BaseQuickAdapter<MsgTypeBean, BaseViewHolder>(R.layout.m_msg_item_type_layout, list) {

    /**
     * Badge widths in pixels, computed once per adapter from 16, 22 and 28 dp, for one-digit,
     * two-digit and capped counts.
     */
    val badgeWidthSmall = DensityUtils.dp2px(16f)
    val badgeWidthMedium = DensityUtils.dp2px(22f)
    val badgeWidthLarge = DensityUtils.dp2px(28f)

    override fun convert(helper: BaseViewHolder, item: MsgTypeBean?) {

        // A blank icon URL or a null item uses the local msgIcon resource, or 0 when the item is
        // null. Otherwise the URL is loaded, and item is smart-cast to non-null in that branch.
        if (item?.icon.isNullOrBlank() || item == null) {
            helper.setImageResource(R.id.newImage, item?.msgIcon ?: 0)
        } else {
            ImageLoader.display(item.icon, helper.getView(R.id.newImage))
        }

        if (item?.name.isNullOrBlank() || item == null) {
            // runCatching discards any exception from resolving the string id, such as the 0
            // fallback, and then the previous title text stays.
            runCatching {
                helper.setText(R.id.msgTypeTitle, item?.msgNameId ?: 0)
            }
        } else {
            helper.setText(R.id.msgTypeTitle, item.name)
        }

        val descTextView: AppCompatTextView = helper.getView(R.id.msgTypeDescTv)
        // 8 hides both the description and the arrow. 7 wraps the title in fixed text, and 9 shows
        // the description only when there is a title. Any other value, or a null item, shows
        // latestTitle as it is.
        when (item?.msgType) {
            8 -> {
                descTextView.visibility = View.GONE
                helper.setGone(R.id.msgTypeArrowIv, true)
            }
            7 -> {
                descTextView.visibility = View.VISIBLE
                helper.setGone(R.id.msgTypeArrowIv, false)
                if (item!!.latestTitle.isNotBlank()) {
                    val sb = SpannableStringBuilder()
                    sb.append(helper.itemView.context.getString(R.string.m_msg_you_friend_send_1))
                    val color =  helper.itemView.context.resources.getColor(com.rentetia.ui.R.color.c546599)
                    val commentTitleSpan = ForegroundColorSpan(color)
                    // The span starts after the prefix and covers the title with its padding
                    // spaces. For example, a 5-character prefix and the title Ann give a span from
                    // 5 to 10. SpannedString then keeps an immutable copy.
                    val commentTitleStart = sb.length
                    sb.append(" " + item.latestTitle + " ")
                    sb.setSpan(commentTitleSpan, commentTitleStart, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    sb.append(helper.itemView.context.getString(R.string.m_msg_you_friend_send_2))
                    descTextView.text = SpannedString(sb)
                } else {
                    descTextView.text = helper.itemView.context.getString(R.string.m_msg_empty_text_no_message)
                }
            }
            9 -> {
                helper.setGone(R.id.msgTypeArrowIv, false)
                descTextView.visibility = if (item!!.latestTitle.isNotBlank()) View.VISIBLE else View.GONE
                descTextView.text = item.latestTitle
            }
            else -> {
                helper.setGone(R.id.msgTypeArrowIv, false)
                descTextView.visibility = View.VISIBLE
                descTextView.text = item?.latestTitle
            }
        }

        val newCountText = helper.getView<AppCompatTextView>(R.id.msgTypeNewCountTv)
        val newCount = item?.newCount ?: 0
        newCountText?.apply {
            // Counts over 99 show 99+ at the large width, 10 to 99 get the medium width, and
            // anything lower, 0 included, gets the small width. So 150 shows 99+, and 42 shows at
            // the medium width.
            this.layoutParams.width = if (newCount > 99) {
                this.text = "99+"
                badgeWidthLarge
            } else if (newCount > 9) {
                this.text = newCount.toString()
                badgeWidthMedium
            } else {
                this.text = newCount.toString()
                badgeWidthSmall
            }
        }
        newCountText?.visibility = if (newCount > 0) View.VISIBLE else View.GONE

        // latestTime is a string, and a missing or non-numeric value becomes 0, which hides the
        // label.
        val time = item?.latestTime?.toLongOrNull() ?: 0L
        if (time > 0) {
            helper.setText(R.id.timeLabelTv, TimeFormatter.formatTime(mContext, time))
        }
        // setVisible hides with INVISIBLE, so the label keeps its space in the layout.
        helper.setVisible(R.id.timeLabelTv, time > 0)

        helper.addOnClickListener(R.id.msgTypeItem)
    }
}
