/*
 * Fills one group row with a rounded avatar, the name, a post and like summary, and the visibility
 * of the label, status and menu views. bind calls bindName, which adds an icon before the name for
 * type 2 groups. bind then registers click listeners on the menu button and on the whole row
 * layout, so the adapter's child-click handling receives both.
 */
package com.rentetia.m.group.module.minegroup.adapter

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.m.group.R
import com.rentetia.m.group.model.GroupInfoBean
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import unnamed.FormatUtils

class MineGroupItemViewHolder  constructor(view: View): BaseViewHolder(view) {

    fun bind(item: GroupInfoBean, radius: Int, hasTopLabel: Boolean, hasMoreAction: Boolean) {
        val avatarIv = getView<AppCompatImageView>(R.id.avatarIv)
        avatarIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_180,h_180")
        ImageLoader.showRound(item.avatar, avatarIv, radius, RoundType.ALL, com.rentetia.ui.R.color.gray)
        bindName(item)
        val descTv = getView<AppCompatTextView>(R.id.descTv)
        if (descTv != null) {
            // A post count of zero gives empty text, and any other value, negative included, is
            // formatted.
            val postNumText = if (item.postCount != 0L) {
                descTv.context.getString(R.string.m_group_text_post_count,
                        FormatUtils.formatCountNullable(item.postCount))
            } else {
                ""
            }

            val likeNumText = if (item.likeNumber > 0) {
                descTv.context.getString(
                        R.string.m_group_text_like_count,
                        FormatUtils.formatCountNullable(item.likeNumber)
                )
            } else {
                ""
            }

            // Non-empty parts are joined with three spaces. If both counts are present the result
            // is "posts   likes", if only the likes are present it is the likes alone, and if
            // neither is present it is an empty string.
            val descText = if (likeNumText.isEmpty()) {
                postNumText
            } else if (postNumText.isEmpty()) {
                likeNumText
            } else {
                "$postNumText   $likeNumText"
            }
            descTv.text = descText
            // When both counts produce nothing the line is hidden, so the empty view takes no
            // space.
            if (descTv.text.isNullOrEmpty()) {
                descTv.visibility = View.GONE
            } else {
                descTv.visibility = View.VISIBLE
            }
        }

        // This setGone shows the view when the condition is true and hides it otherwise, so the
        // top label appears only when the adapter enables labels and the group is pinned.
        setGone(R.id.topLabelIv, hasTopLabel && item.isTop)
        setGone(R.id.statusTv, item.status == 1)
        if (!hasTopLabel) {
            item.type
        }
        val moreBtn = R.id.menuBtn
        // The menu button is hidden for status 1 groups, the same ones whose status view is shown.
        setGone(moreBtn, hasMoreAction && item.status != 1)
        addOnClickListener(moreBtn)
        addOnClickListener(R.id.circleGroupLayout)
    }

    fun bindName(item: GroupInfoBean) {
        val nameTv = getView<AppCompatTextView>(R.id.nameTv)
        if (nameTv != null) {
            val nameStr: CharSequence
            if (item.type == 2) {
                val ss = SpannableStringBuilder()
                val icon = ContextCompat.getDrawable(nameTv.context, R.mipmap.m_group_ic_official_v)
                // If the drawable cannot be loaded, the type 2 name is shown without its icon.
                if (icon != null) {
                    // The span draws the drawable at these bounds, and the intrinsic size keeps
                    // the icon unscaled.
                    icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
                    val imageSpan: QMUIAlignMiddleImageSpan = QMUIAlignMiddleImageSpan(icon, -100)
                    imageSpan.setAvoidSuperChangeFontMetrics(true)
                    val spanned = SpannableString("[]")
                    // The span covers both placeholder characters (indices 0 to 2), so they
                    // display as the icon, and the appended space separates it from the name.
                    spanned.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    ss.append(spanned)
                    ss.append(" ")
                }
                ss.append(item.name)
                nameStr = ss
            } else {
                nameStr = item.name
            }
            nameTv.text = nameStr
        }
    }
}
