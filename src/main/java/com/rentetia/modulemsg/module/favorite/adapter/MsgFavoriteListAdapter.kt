/*
 * Binds one favorite message row with the sender's avatar, name and level, an optional rounded
 * cover thumbnail, a type hint and a time. It registers the avatar, name and whole-item views for
 * child clicks, and the owning fragment's listener switches on those ids.
 */
package com.rentetia.modulemsg.module.favorite.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.imagego.core.R as ImageGoR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgTypeLikeBean
import com.rentetia.ui.R as UiR
import unnamed.TimeFormatter

class MsgFavoriteListAdapter(list: List<MsgTypeLikeBean>) : BaseQuickAdapter<MsgTypeLikeBean, BaseViewHolder>(
    R.layout.m_msg_item_like_list, list) {
    override fun convert(helper: BaseViewHolder, bean: MsgTypeLikeBean?) {
        // Without producerInfo the avatar, name and level are left unbound in this pass.
        bean?.producerInfo?.let {
            val avatar = helper.getView<AppCompatImageView>(R.id.msgUserAvatarIv).apply { setTag(ImageGoR.id.load_image_size, "w_150,h_150") }
            ImageLoader.loadImage(it.avatarUrl, avatar, placeHolder = BaseR.mipmap.icon_avatar_default)
            helper.setText(R.id.msgUserNameTv, it.nickName)
            helper.getView<UserLevelView>(R.id.levelTv).showLevel(it.level)
        }
        helper.addOnClickListener(R.id.msgUserAvatarIv)
        helper.addOnClickListener(R.id.msgUserNameTv)

        val url = bean?.subjectInfo?.coverUrl
        helper.getView<AppCompatImageView>(R.id.msgModelThumbnailIv).apply {
            // Only a non-empty coverUrl shows the thumbnail; a null or empty one hides it with
            // GONE.
            if (url?.isNotEmpty() == true) {
                visibility = View.VISIBLE
                val radius = resources.getDimensionPixelOffset(UiR.dimen.dp_5)
                setTag(ImageGoR.id.load_image_size, "w_300,h_300")
                ImageLoader.showRound(url, this, radius, RoundType.ALL, placeHolder = BaseR.mipmap.m_model_ic_placeholder_184x184)
                // likeType 1 gets a default background behind the image; any other type clears it
                // so a reused view does not keep the previous row's background.
                if (bean?.likeType == 1) {
                    setBackgroundResource(UiR.mipmap.ic_model_bg_default_270x270)
                } else {
                    setBackgroundDrawable(null)
                }
            } else {
                visibility = View.GONE
            }
        }

        // likeType 2 picks the post hint; 1, null and any other value fall back to the model hint.
        val typeHint = when (bean?.likeType) {
            1 -> R.string.m_msg_text_favorite_type_model
            2 -> R.string.m_msg_text_favorite_type_post
            else -> R.string.m_msg_text_favorite_type_model
        }
        helper.setText(R.id.msgTypeHintTv, typeHint)
        // The time is bound only when a bean is present.
        if (bean != null) {
            helper.setText(R.id.msgTimeTv, TimeFormatter.formatTime(mContext, bean.createTime))
        }
        helper.addOnClickListener(R.id.likeMsgItem)
    }
}
