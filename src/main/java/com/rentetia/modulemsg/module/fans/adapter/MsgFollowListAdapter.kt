/*
 * Binds each MsgFollowBean to the follow-list row: avatar, nickname, level, a line built from the
 * add time, and a follow button styled by the relationship. The follow button bypasses the base
 * adapter's child-click support. Its own listener puts the row into a loading state and reports
 * the tap to the listener stored by setItemChildClickListener, while followLayout taps use the
 * base addOnClickListener route. Because rows are recycled, convert resets the spinner on every
 * bind, so a row leaves its loading state only when it is rebound.
 */
package com.rentetia.modulemsg.module.fans.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgFollowBean
import com.qmuiteam.qmui.widget.QMUILoadingView
import unnamed.RelationshipUtils
import unnamed.TimeFormatter

/**
 * Fans list.
 */
class MsgFollowListAdapter(
        datas: List<MsgFollowBean>
) : BaseQuickAdapter<MsgFollowBean, BaseViewHolder>(R.layout.m_msg_item_follow_list, datas) {
    /**
     * Holds the same list the base adapter was given; the follow-click handler looks up positions
     * in it.
     */
    var dataList: List<MsgFollowBean> = datas
    /**
     * Stays null until setItemChildClickListener is called; a follow tap before then still shows
     * the spinner but reports nothing.
     */
    private var itemChildClickListener: BaseQuickAdapter.OnItemChildClickListener? = null

    override fun convert(helper: BaseViewHolder, item: MsgFollowBean) {
        val userInfo = item.followedUserInfo
        val avatarIv = helper.getView<AppCompatImageView>(R.id.userAvatarIv)
        avatarIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
        ImageLoader.loadImage(
                userInfo?.avatarUrl,
                avatarIv,
                placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default
        )

        val nicknameTv = helper.getView<AppCompatTextView>(R.id.userNicknameTv)
        nicknameTv?.text = userInfo?.nickName

        val levelTv = helper.getView<UserLevelView>(R.id.levelTv)
        // Missing user info or a missing level shows level 1.
        levelTv.showLevel(userInfo?.level ?: 1)

        // The string resource receives two arguments: a run of six spaces and the formatted
        // addTime.
        val fansDesc = String.format(
                mContext.getString(R.string.m_msg_follow_followed_you),
                "      ",
                TimeFormatter.formatTime(mContext, item.addTime)
        )

        helper.setText(R.id.userShareAndFansTv, fansDesc)

        val btnFollow = helper.getView<AppCompatTextView>(R.id.followBtn)

        val loadingView = helper.getView<QMUILoadingView>(R.id.itemFollowLoading)
        // Reset on every bind, because the view may be recycled from a row whose follow tap left
        // the spinner running.
        loadingView?.stop()
        helper.setVisible(R.id.itemFollowLoading, false)

        // Only rows with followedUserInfo get the button re-enabled and restyled: mutual follows
        // get the grey style, and every other relationship gets the blue one.
        item.followedUserInfo?.let { followedUserInfo->
            btnFollow?.isEnabled = true
            if (RelationshipUtils.isMutualFollow(followedUserInfo.relationship)) {
                btnFollow?.setText(R.string.m_msg_text_mutual_follow)
                btnFollow?.setTextColor(ContextCompat.getColor(mContext, com.rentetia.ui.R.color.caaaaaa))
                btnFollow?.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_radius40_f5f5f5)
            } else {
                btnFollow?.setText(R.string.m_msg_text_follow)
                btnFollow?.setTextColor(ContextCompat.getColor(mContext, com.rentetia.ui.R.color.white))
                btnFollow?.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_selector_blue_btn_gradient)
            }
        }

        btnFollow?.setOnClickListener {
            // The button is disabled and blanked so the spinner shows in its place, and repeated
            // taps are ignored until the row is rebound.
            btnFollow.isEnabled = false
            btnFollow.text = ""
            helper.setVisible(R.id.itemFollowLoading, true)
            loadingView?.start()
            // Position comes from indexOf on dataList, which matches by equals: an equal earlier
            // item yields that item's index, and an item no longer in the list yields -1.
            itemChildClickListener?.onItemChildClick(this, btnFollow, dataList.indexOf(item))
        }

        // Registers followLayout with the base child-click listener, which the fragment handles.
        helper.addOnClickListener(R.id.followLayout)
    }

    fun setItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener) {
        this.itemChildClickListener = listener
    }
}
