/*
 * Binds one search-result row for a user: avatar, VIP badge, level, name with optional keyword
 * highlight, introduction and a follow button. Each bind resets the follow button and its spinner,
 * because rows are recycled and a row may still show a spinner from an earlier click. Tapping
 * follow puts the button into a loading state and hands the row's position to the listener set
 * through setChildClickListener. Row taps go through the base adapter's item-child click listener.
 */
package com.rentetia.sdprinter.module.search.result.user.adapter

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.sdprinter.R
import com.qmuiteam.qmui.widget.QMUILoadingView
import unnamed.KeywordHighlighter
import unnamed.LoginChecker
import unnamed.RelationshipUtils

class UserListAdapter(list: List<SimpleUserInfo>) : BaseQuickAdapter<SimpleUserInfo, BaseViewHolder>(R.layout.item_search_result_user_list, list) {

    private val items: List<SimpleUserInfo> = list

    private var itemChildClickListener: OnItemChildClickListener? = null

    fun setChildClickListener(listener: OnItemChildClickListener) {
        this.itemChildClickListener = listener
    }

    /**
     * An empty keyword shows names as plain text; any other value routes names through
     * KeywordHighlighter.
     */
    var keyword: String = ""

    override fun convert(helper: BaseViewHolder, item: SimpleUserInfo?) {
        val imageView = helper.getView<AppCompatImageView>(R.id.iv_icon)
        imageView.setTag(R.id.qmuidialogaction_padding_horizontal, "w_150,h_150")
        // The tag is set before display so the loader can read it from the view.
        ImageLoader.display(item?.avatarUrl, imageView, placeHolder = R.drawable.default_head_big)

        // A null item counts as not VIP, and its level falls back to 1.
        helper.setGone(R.id.iv_vip, item?.isVip() == true)
        helper.getView<UserLevelView>(R.id.level).showLevel(item?.level ?: 1)
        if (item != null) {
            helper.getView<AppCompatTextView>(R.id.userName)?.text = if (keyword.isEmpty()) {
                item.nickName
            } else {
                KeywordHighlighter.highlight(item.nickName)
            }
        }

        val tvName = helper.getView<AppCompatTextView>(R.id.tv_add_follow)
        val loadingView = helper.getView<QMUILoadingView>(R.id.loading_view)
        // The spinner is stopped and hidden on every bind, which is how a notifyItemChanged from
        // the fragment ends a follow request.
        loadingView?.stop()
        // The follow button is hidden on the viewer's own row. A null item is checked with user id
        // 0.
        helper.setVisible(R.id.tv_add_follow, !LoginChecker.isCurrentUser(item?.userId ?: 0L))
        helper.setVisible(R.id.loading_view, false)
        if (item != null) {
            tvName?.isEnabled = true
            if (RelationshipUtils.isFollowing(item.relationship)) {
                tvName?.setText(R.string.work_alre_focus)
                tvName?.setTextColor(
                    ContextCompat.getColor(mContext, R.color.light_text_e0)
                )
                tvName?.setBackgroundResource(R.drawable.icon_focus_already_bg)
            } else {
                tvName?.setText(R.string.work_focus)
                tvName?.setTextColor(
                    ContextCompat.getColor(mContext, R.color.normal_mode_color5)
                )
                tvName?.setBackgroundResource(R.drawable.icon_focus_not_bg)
            }
        }
        // The click handler is reinstalled on each bind, so it always refers to the item currently
        // bound to this holder.
        tvName?.setOnClickListener {
            tvName.isEnabled = false
            tvName.text = ""
            helper.setVisible(R.id.loading_view, true)
            loadingView?.start()
            // The position is looked up with indexOf at click time, not captured at bind time. If
            // the item is no longer in the list, -1 is passed.
            itemChildClickListener?.onItemChildClick(this, tvName, data.indexOf(item))
        }
        helper.addOnClickListener(R.id.cl_user_item)
        val tvDes = helper.getView<AppCompatTextView>(R.id.userDes)
        tvDes?.apply {
            // An introduction that is null or empty hides the line, so no blank row space remains.
            if (TextUtils.isEmpty(item?.introduction)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = item?.introduction
            }
        }

    }

}
