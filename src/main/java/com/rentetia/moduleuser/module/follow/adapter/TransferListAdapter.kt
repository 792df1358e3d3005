package com.rentetia.moduleuser.module.follow.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R as BR
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.moduleuser.R

/**
 * Rows of the group owner transfer list: a member's avatar, name and level. A tap on the row goes
 * to the item click listener, which picks the member as the new owner.
 */
class TransferListAdapter(list: List<SimpleUserInfo>) :
    BaseQuickAdapter<SimpleUserInfo, BaseViewHolder>(R.layout.m_user_item_transfer_list, list) {

    override fun convert(helper: BaseViewHolder, item: SimpleUserInfo) {
        helper.getView<AppCompatImageView>(R.id.userAvatarIv).run {
            setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
            ImageLoader.showBorder(item.avatarUrl, this, placeHolder = BR.mipmap.icon_avatar_default)
        }
        helper.setText(R.id.userNicknameTv, item.nickName)
        helper.getView<UserLevelView>(R.id.levelTv).showLevel(item.level)
    }
}
