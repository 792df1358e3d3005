/*
 * Binds each like notification to its list row: the liker's avatar, nickname and level, an
 * optional cover thumbnail of the liked subject, a hint text chosen by likeType, and the creation
 * time. The row, avatar and name views are registered as child-click targets, so taps on them go
 * to whatever OnItemChildClickListener the owner sets on the adapter.
 */
package com.rentetia.modulemsg.module.like.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgTypeLikeBean
import unnamed.TimeFormatter

class MsgLikeListAdapter(list: List<MsgTypeLikeBean>) :
    BaseQuickAdapter<MsgTypeLikeBean, BaseViewHolder>(R.layout.m_msg_item_like_list, list) {

    override fun convert(helper: BaseViewHolder, item: MsgTypeLikeBean?) {
        val userInfo = item?.producerInfo
        // Without producerInfo, the avatar, name and level views are not touched at all.
        if (userInfo != null) {
            val ivUserAvatar = helper.getView<AppCompatImageView>(R.id.msgUserAvatarIv)
            if (ivUserAvatar != null) {
                // The size string is set as a tag under the image library's load_image_size id
                // before loadImage is called.
                ivUserAvatar.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
                ImageLoader.loadImage(
                    userInfo.avatarUrl,
                    ivUserAvatar,
                    placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default
                )
            }
            helper.setText(R.id.msgUserNameTv, userInfo.nickName)

            val levelTv: UserLevelView = helper.getView(R.id.levelTv)
            levelTv.showLevel(userInfo.level)
        }

        // These two targets are registered whether or not producerInfo exists.
        helper.addOnClickListener(R.id.msgUserAvatarIv)
        helper.addOnClickListener(R.id.msgUserNameTv)

        val cover = item?.subjectInfo?.coverUrl
        val thumbnail = helper.getView<AppCompatImageView>(R.id.msgModelThumbnailIv)
        // A null or empty cover hides the thumbnail with GONE, so the row gives up that space.
        if (cover == null || cover.isEmpty()) {
            thumbnail.visibility = View.GONE
        } else {
            thumbnail.visibility = View.VISIBLE
            val radius = thumbnail.resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_5)

            thumbnail.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_300,h_300")
            ImageLoader.showRound(
                cover, thumbnail, radius, RoundType.ALL,
                com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_184x184
            )
            // item cannot be null here because cover was read from it. likeType 100 gets a default
            // background behind the rounded image, and every other type clears it so a reused view
            // does not keep it.
            if (item!!.likeType == 100) {
                thumbnail.setBackgroundResource(com.rentetia.ui.R.mipmap.ic_model_bg_default_270x270)
            } else {
                thumbnail.background = null
            }
        }

        val type = item?.likeType
        // 102 and 101 pick their own hints, and every other value, including the null of a missing
        // item, falls to the model hint.
        val typeText = when (type) {
            102 -> R.string.m_msg_text_like_type_comment
            101 -> R.string.m_msg_text_like_type_circle_post
            else -> R.string.m_msg_text_like_type_model
        }
        helper.setText(R.id.msgTypeHintTv, typeText)

        // set time
        val date = item?.createTime
        // A null createTime leaves msgTimeTv untouched.
        date?.let { helper.setText(R.id.msgTimeTv, TimeFormatter.formatTime(mContext, it)) }

        helper.addOnClickListener(R.id.likeMsgItem)
    }

}
