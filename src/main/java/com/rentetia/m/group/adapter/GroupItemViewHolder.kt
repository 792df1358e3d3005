/*
 * Binds one group row in a list: the avatar, the name with an optional leading icon, a
 * post-and-like summary, and a join button whose look follows the item's joined state.
 * bindGroupItem is the entry point. It calls bindName and bindFollowButton, wires the row click
 * and fills the summary. It calls hideFollowViews last, because that method can hide the button
 * and loading view that bindFollowButton has just made visible. Each click handler sends the
 * adapterPosition read when the click fires, not the position passed in, to the optional
 * GroupItemListener.
 */
package com.rentetia.m.group.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.m.group.R
import com.rentetia.m.group.model.GroupInfoBean
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import com.qmuiteam.qmui.widget.QMUILoadingView
import unnamed.GroupItemListener
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan as OfficialIconSpan
import unnamed.clickWithTrigger
import unnamed.formatCountNullable
import unnamed.ClipboardUtils

class GroupItemViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * position, keyword and startPosition are passed on to hideFollowViews. radius sets the
     * avatar's rounding on all corners, and white is passed as the color argument.
     */
    fun bindGroupItem(
        position: Int,
        item: GroupInfoBean,
        radius: Int,
        listener: GroupItemListener?,
        keyword: String?,
        type: Int,
        startPosition: Int
    ) {

        val avatarIv = getView<AppCompatImageView>(R.id.avatarIv)
        // The size tag is put on the view before showRound is called, so it is already there when
        // the load starts.
        avatarIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_180,h_180")
        ImageLoader.showRound(item.avatar, avatarIv, radius, RoundType.ALL, com.rentetia.ui.R.color.white)
        bindName(item, keyword)
        bindFollowButton(item, listener)
        getView<View>(R.id.circleGroupLayout).clickWithTrigger {
            // adapterPosition is read when the click fires, so it gives the row's current place
            // even if items moved after binding.
            listener?.onItemClick(adapterPosition, item)
        }

        getView<AppCompatTextView>(R.id.descTv)?.let {
            // Any nonzero postCount produces text, while likes need a count above zero.
            val countText = if (item.postCount != 0L) {
                it.context.getString(R.string.m_group_text_post_count, item.postCount.formatCountNullable())
            } else {
                ""
            }
            val likeText = if (item.likeNumber > 0) {
                it.context.getString(
                    R.string.m_group_text_like_count,
                    item.likeNumber.formatCountNullable()
                )
            } else {
                ""
            }
            // For example, when both counts give text the result is the post text, three spaces,
            // then the like text. Only likes gives the like text alone, only posts gives the post
            // text alone, and neither gives an empty string.
            val desc = StringBuilder().apply {
                if (likeText.isNotEmpty()) {
                    if (countText.isEmpty()) {
                        append(likeText)
                    } else {
                        append("$countText   $likeText")
                    }
                } else {
                    append(countText)
                }
            }
                .toString()
            it.text = desc
            // An empty summary hides the view, so a row with no posts and no likes shows no blank
            // line.
            it.isVisible = !it.text.isNullOrEmpty()
        }
        hideFollowViews(position, type, item, keyword, startPosition)
    }

    fun hideFollowViews(
        position: Int,
        type: Int,
        item: GroupInfoBean,
        keyword: String?,
        startPosition: Int
    ) {
        // Only type 4 acts here; every other type keeps the button state that bindFollowButton
        // set.
        if (type == 4) {
            getView<AppCompatTextView>(R.id.followBtn)?.visibility = View.GONE
            getView<QMUILoadingView>(R.id.itemFollowLoading)?.visibility = View.GONE
        }
    }

    fun bindFollowButton(item: GroupInfoBean, listener: GroupItemListener?) {
        val followBtn = getView<AppCompatTextView>(R.id.followBtn)
        val followLoading = getView<QMUILoadingView>(R.id.itemFollowLoading)
        // Stops any spinning left from an earlier bind of this recycled holder before the state is
        // reset.
        followLoading?.stop()

        // Items of type 2 get no join button and return before any click handler is set.
        if (item.type == 2) {
            followBtn.visibility = View.GONE
            followLoading.visibility = View.GONE
            return
        }

        followBtn.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the loading view's space reserved in the layout.
        followLoading.visibility = View.INVISIBLE
        // Re-enabled on every bind, so a disabled state left on this recycled view does not carry
        // over.
        followBtn.isEnabled = true
        if (item.isJoined) {
            followBtn.setText(com.rentetia.baselibrary.R.string.text_join_done)
            followBtn.setTextColor(ContextCompat.getColor(followBtn.context, com.rentetia.ui.R.color.caaaaaa))
            followBtn.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_radius40_f5f5f5)
        } else {
            followBtn.setText(com.rentetia.baselibrary.R.string.text_join)
            followBtn.setTextColor(ContextCompat.getColor(followBtn.context, com.rentetia.ui.R.color.white))
            followBtn.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_selector_blue_btn_gradient)
        }

        followBtn.clickWithTrigger {
            // The listener gets the button and its loading view along with the position.
            listener?.onJoinClick(adapterPosition, followBtn, followLoading)
        }
    }

    fun bindName(item: GroupInfoBean, keyword: String?) {
        getView<AppCompatTextView>(R.id.nameTv)?.let {
            // With no keyword the name is shown as is. With a keyword the name goes through
            // ClipboardUtils.highlightKeywords, which is given only the name; the keyword only
            // chooses this branch.
            val text = if (keyword.isNullOrEmpty()) {
                if (item.type == 2) {
                    // For type 2 an icon goes before the name. A two-character placeholder carries
                    // the image span so the drawable is drawn in place of those characters,
                    // followed by a space. If the drawable can't be loaded the builder stays empty
                    // and only the name is appended.
                    SpannableStringBuilder().apply {
                        val drawable = ContextCompat.getDrawable(it.context, R.mipmap.m_group_ic_official_v)
                        if (drawable != null) {
                            // Bounds are set to the intrinsic size, since a drawable with empty
                            // bounds draws nothing.
                            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                            val officialIconSpan = OfficialIconSpan(drawable, -100).apply {
                                setAvoidSuperChangeFontMetrics(true)
                            }
                            val str = SpannableString("[]")
                            str.setSpan(officialIconSpan, 0, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            append(str)
                            append(" ")
                        }
                    }.append(item.name)
                } else {
                    item.name
                }
            } else {
                if (item.type == 2) {
                    SpannableStringBuilder().apply {
                        val drawable = ContextCompat.getDrawable(it.context, R.mipmap.m_group_ic_official_v)
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                            // Builds the same icon as the no-keyword branch, here placed before
                            // the highlighted name.
                            val officialIconSpan = QMUIAlignMiddleImageSpan(drawable, -100).apply {
                                setAvoidSuperChangeFontMetrics(true)
                            }
                            val str = SpannableString("[]")
                            str.setSpan(officialIconSpan, 0, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            append(str)
                            append(" ")
                        }
                    }.append(ClipboardUtils.highlightKeywords(item.name))
                } else {
                    ClipboardUtils.highlightKeywords(item.name)
                }
            }
            it.text = text
        }
    }

    companion object
}
