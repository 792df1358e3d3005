/*
 * Binds the rows of a side menu of groups, showing each group's name and icon. The row whose
 * adapter position equals selectedPosition gets a white background and a bold title, and every
 * other row gets c_F4F6FD and a normal title. A red marker appears when the isChange predicate
 * returns true for the item's id. Clicks on the row layout reach the adapter's child-click
 * listener.
 */
package com.rentetia.modulecloudslice.module.setting.menupage

import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.MenuItem
import com.rentetia.ui.R as UiR

class MenuOtherAdapter : BaseQuickAdapter<MenuInfoBean, BaseViewHolder>(R.layout.m_cs_item_menu_other) {

    /**
     * Adapter position of the highlighted row. Assigning it redraws nothing by itself, so callers
     * must notify the affected rows.
     */
    var selectedPosition = 0

    /**
     * While this is null, or while it returns false, the red marker stays hidden.
     */
    private var isChange: ((MenuItem) -> Boolean)? = null

    override fun convert(helper: BaseViewHolder, item: MenuInfoBean?) {
        item?.let {
            helper.getView<View>(R.id.redView).visibility = if (isChange?.invoke(item.id) == true) View.VISIBLE else View.GONE
            helper.getView<ConstraintLayout>(R.id.menuItemLayout).isSelected = selectedPosition == helper.adapterPosition
            helper.getView<ConstraintLayout>(R.id.menuItemLayout)
                .setBackgroundColor(
                    if (selectedPosition == helper.adapterPosition) ContextCompat.getColor(
                        mContext,
                        UiR.color.white
                    ) else ContextCompat.getColor(mContext, UiR.color.c_F4F6FD)
                )
            helper.setText(R.id.menuTitleTv, it.name)
            helper.getView<AppCompatTextView>(R.id.menuTitleTv)
                .setTypeface(
                    if (selectedPosition == helper.adapterPosition)
                        Typeface.defaultFromStyle(Typeface.BOLD)
                    else
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                )
            helper.setImageResource(R.id.menuIconIv,item.iconId)
        }


        // This runs even when the item is null, so every bound row forwards clicks on its layout.
        helper.addOnClickListener(R.id.menuItemLayout)
    }
}
