/*
 * Binds one user per row of the follow list: avatar, nickname, level, an optional introduction
 * line and a follow button styled by the user's relationship. Pressing the button disables it and
 * swaps its text for a spinner. It then passes the row's position to the listener set through
 * setChildClickListener. The spinner stays until the row is bound again, when convert resets it.
 * The followLayout click goes through the base adapter's own child click handling instead.
 */
package com.rentetia.moduleuser.module.follow.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R as BR
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.moduleuser.R
import com.qmuiteam.qmui.widget.QMUILoadingView
import unnamed.LoginChecker
import unnamed.RelationshipUtil

/**
 * Rows of the follow / fans list: avatar, name, level, introduction and the follow button, whose
 * clicks go to the listener set with [setChildClickListener].
 */
class FollowListAdapter(list: List<SimpleUserInfo>) :
    BaseQuickAdapter<SimpleUserInfo, BaseViewHolder>(R.layout.m_user_item_follow_list, list) {

    /**
     * Null until setChildClickListener is called; a press before then still shows the spinner but
     * reaches no listener.
     */
    private var itemChildClickListener: OnItemChildClickListener? = null

    fun setChildClickListener(listener: OnItemChildClickListener) {
        this.itemChildClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: SimpleUserInfo) {
        helper.getView<AppCompatImageView>(R.id.userAvatarIv).run {
            setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
            ImageLoader.showBorder(item.avatarUrl, this, placeHolder = BR.mipmap.icon_avatar_default)
        }
        helper.setText(R.id.userNicknameTv, item.nickName)
        helper.getView<UserLevelView>(R.id.levelTv).showLevel(item.level)
        // With this adapter's setGone the flag means visible, so the line shows only when the
        // introduction is non-empty; null or "" hides it.
        helper.setGone(R.id.userShareAndFansTv, !item.introduction.isNullOrEmpty())
        helper.setText(R.id.userShareAndFansTv, item.introduction)

        val followTv = helper.getView<AppCompatTextView>(R.id.followBtn)
        val loadingView = helper.getView<QMUILoadingView>(R.id.itemFollowLoading)
        // Rows are recycled, so the loading state of a pressed button is reset on every bind.
        loadingView.stop()
        helper.setVisible(R.id.itemFollowLoading, false)
        followTv.isEnabled = true
        // The current user's own row has no follow button.
        followTv.visibility = if (LoginChecker.isCurrentUser(item.userId)) View.GONE else View.VISIBLE
        // A left relationship, as RelationshipUtil reads it, gets the muted followed style; any
        // other value gets the primary follow style.
        if (RelationshipUtil.isLeftRelation(item.relationship)) {
            followTv.setText(BR.string.text_follow_done)
            followTv.setTextColor(ContextCompat.getColor(mContext, com.rentetia.ui.R.color.dn_999999_666666))
            followTv.setBackgroundResource(com.rentetia.ui.R.drawable.bg_selector_btn_f1f3f8)
        } else {
            followTv.setText(BR.string.text_follow)
            followTv.setTextColor(ContextCompat.getColor(mContext, com.rentetia.ui.R.color.text_primary_white_enable_color))
            followTv.setBackgroundResource(com.rentetia.ui.R.drawable.bg_selector_btn)
        }
        followTv.setOnClickListener {
            // Disabled with a spinner until the row is bound again.
            followTv.isEnabled = false
            followTv.text = ""
            helper.setVisible(R.id.itemFollowLoading, true)
            loadingView.start()
            // The position is looked up when the button is pressed rather than fixed at bind time,
            // so it follows later inserts and removals; an item no longer in data gives -1.
            itemChildClickListener?.onItemChildClick(this, followTv, data.indexOf(item))
        }
        helper.addOnClickListener(R.id.followLayout)
    }
}
