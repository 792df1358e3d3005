/*
 * Binds each SimpleUserInfo to the shared item layout: avatar, nickname, optional introduction and
 * a button whose text is the remove-from-blacklist string. When the introduction is blank, the
 * nickname is anchored to the avatar's bottom so it sits vertically centred. Otherwise its
 * original constraints are restored, because a recycled view may still carry the centred params.
 * Clicks on followLayout and followBtn are passed to the adapter's child-click listener.
 */
package com.rentetia.moduleuser.module.blacklist.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.moduleuser.R

class BlackListAdapter(data: MutableList<SimpleUserInfo>) : BaseQuickAdapter<SimpleUserInfo, BaseViewHolder>(R.layout.m_user_item_common_layout, data) {

    /**
     * Copy of the nickname's params, taken from the first bound view before any change. It is the
     * reference used when restoring constraints.
     */
    private var nicknameDefaultParams: ConstraintLayout.LayoutParams? = null

    override fun convert(helper: BaseViewHolder, item: SimpleUserInfo?) {
        if (item == null) {
            return
        }

        val imgIcon = helper.getView<AppCompatImageView>(R.id.userAvatarIv)
        imgIcon.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
        ImageLoader.loadImage(item.avatarUrl, imgIcon, placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default)

        // 显示用户简介
        helper.getView<AppCompatTextView>(R.id.userShareAndFansTv)?.apply {
            // Only a non-null, non-empty introduction is shown. Anything else removes the line
            // from layout with GONE.
            if (!item.introduction.isNullOrEmpty() && item.introduction!!.isNotEmpty()) {
                visibility = View.VISIBLE
                text = item.introduction
            } else {
                visibility = View.GONE
            }
        }

        helper.getView<AppCompatTextView>(R.id.userNicknameTv)?.apply {
            text = item.nickName
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            val defaultParams = nicknameDefaultParams
                ?: ConstraintLayout.LayoutParams(layoutParams).also { nicknameDefaultParams = it }
            if (item.introduction.isNullOrEmpty() || item.introduction!!.isEmpty()) {
                // 如果没有第二条信息，则第一条信息垂直居中
                // The params are copied so only the vertical constraint changes. Reassigning them
                // triggers a new layout.
                val newParams = ConstraintLayout.LayoutParams(layoutParams)
                newParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                newParams.bottomToBottom = R.id.userAvatarIv
                this.layoutParams = newParams
            } else if (layoutParams.bottomToTop != defaultParams.bottomToTop || layoutParams.bottomToBottom != defaultParams.bottomToBottom) {
                val newParams = ConstraintLayout.LayoutParams(layoutParams)
                newParams.bottomToTop = defaultParams.bottomToTop
                newParams.bottomToBottom = defaultParams.bottomToBottom
                this.layoutParams = newParams
            }
        }

        // 隐藏关注loading
        helper.setVisible(R.id.itemFollowLoading, false)

        helper.getView<AppCompatTextView>(R.id.followBtn).apply {
            // 设置关注按钮文本
            this.text = mContext.getString(R.string.m_user_text_remove_blacklist)
            setTextColor(ContextCompat.getColor(mContext, com.rentetia.ui.R.color.white))
            setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_selector_blue_btn)
        }

        // Registers both children so the fragment's item-child listener receives their clicks.
        helper.addOnClickListener(R.id.followLayout, R.id.followBtn)
    }
}
