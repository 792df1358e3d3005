/*
 * Shows a list of people as avatar and nickname cells. Each avatar is loaded with a size hint and
 * a default placeholder image. Every position after index 9 shows a generic "more" cell instead of
 * that person's data.
 */
package com.rentetia.baselibrary.menu

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R
import com.rentetia.imagego.core.strategy.ImageLoader

/**
 * 通用菜单头 adapter
 */
class CommonMenuPeoPleAdapter : BaseQuickAdapter<PeopleBean, BaseViewHolder>(R.layout.item_share_people_view) {

    /**
     * Appends a PeopleBean built only from its default values.
     */
    fun addDefaultPeople(){
        addData(PeopleBean())
    }

    override fun convert(helper: BaseViewHolder, item: PeopleBean) {
        // Positions 10 and up all render the same "more" cell, whatever the item holds.
        if(helper.adapterPosition>9) {
            helper.setText(R.id.tv_name, helper.itemView.context.getString(R.string.text_more))
            helper.setImageResource(R.id.iv_head,R.mipmap.icon_people_more)
            return
        }
        helper.setText(R.id.tv_name, item.nickName)
        val imageView = helper.getView<AppCompatImageView>(R.id.iv_head)
        // The image loader reads the requested size from this tag on the view.
        imageView.setTag(com.rentetia.imagego.core.R.id.load_image_size,"w_150,h_150")
        ImageLoader.showBorder(item.avatar,imageView,0,0, R.mipmap.icon_avatar_default)
    }
}
