/*
 * Binds each menu entry to its item view. It first sets side margins by adapter position, then the
 * title, the icon and the title colour from the entry's checked state. Finally it registers
 * menuItemLayout for child clicks. Margins are touched only when useEdgeMargin is false, and the
 * checked-icon swap applies only to entries with a positive iconCheckedId.
 */
package com.rentetia.modulecloudslice.module.setting.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.MenuItem
import com.rentetia.ui.R as UiR
import unnamed.dp2px

/**
 * 描述：参数配置页面菜单列表
 */
class ParameterMenuAdapter protected constructor() : BaseQuickAdapter<MenuInfoBean, BaseViewHolder>(0) {


    /**是否紧靠边缘*/
    var useEdgeMargin = false


    public override fun convert(helper: BaseViewHolder, item: MenuInfoBean?) {
        val params = helper.itemView.layoutParams
        params?.run {
            val params = this as ViewGroup.MarginLayoutParams
            if (!useEdgeMargin) {
                // The first item gets 12.5f.dp2px() on both sides and every other item only on the
                // right, so neighbours share a single gap. Both branches assign leftMargin because
                // a recycled view may still carry the other branch's value.
                if (helper.adapterPosition == 0) {
                    params.leftMargin = 12.5f.dp2px()
                    params.rightMargin = 12.5f.dp2px()
                } else {
                    params.leftMargin = 0
                    params.rightMargin = 12.5f.dp2px()
                }
            }
        }
        item?.run {
            helper.setText(R.id.menuTitleTv, name)
            // Entries whose iconCheckedId is 0 or less always show iconId with a c666666 title,
            // whatever isChecked says.
            if (iconCheckedId > 0) {
                val iconResId = if (isChecked) iconCheckedId else iconId
                helper.setImageResource(R.id.menuIconIv, iconResId)
                // The RESET entry uses a reversed scheme: checked gives c666666 and unchecked the
                // lighter cCCCCCC. Other entries turn c00C651 when checked and c666666 otherwise.
                if (id == MenuItem.RESET) {
                    val colorId = if (isChecked) {
                        UiR.color.c666666
                    } else {
                        UiR.color.cCCCCCC
                    }
                    helper.setTextColor(R.id.menuTitleTv, ContextCompat.getColor(helper.itemView.context, colorId))
                } else {
                    val colorId = if (isChecked) {
                        UiR.color.c00C651
                    } else {
                        UiR.color.c666666
                    }
                    helper.setTextColor(R.id.menuTitleTv, ContextCompat.getColor(helper.itemView.context, colorId))
                }
            } else {
                helper.setImageResource(R.id.menuIconIv, iconId)
                helper.setTextColor(R.id.menuTitleTv, ContextCompat.getColor(helper.itemView.context, UiR.color.c666666))
            }
            helper.addOnClickListener(R.id.menuItemLayout)
        }
    }
}
