/*
 * Renders filter options in a popup list, reading the current selection from filterWindow on each
 * bind, so filterWindow must be assigned before any row binds. The selected row gets a highlight
 * colour and a visible check icon.
 */
package com.rentetia.modulecloudslice.module.printlist.filter

import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.modulecloudslice.R

import unnamed.PrintHistoryFilterWindow

class PrintHistoryFilterAdapter: BaseQuickAdapter<CommonItemBean, BaseViewHolder>(0) {

    lateinit var filterWindow: PrintHistoryFilterWindow

    override fun convert(helper: BaseViewHolder, item: CommonItemBean?) {
        if (item == null) {
            return
        }
        // With nothing selected, row 0 is highlighted instead.
        val selectedItem = filterWindow.getSelectedItem()
        val isSelected = if (selectedItem != null) {
            selectedItem.id == item.id
        } else {
            // 没有选择任何值的特殊情况，默认取第一项
            helper.adapterPosition == 0
        }
        val nameTv: TextView = helper.getView<AppCompatTextView>(R.id.filterNameTv)
        nameTv.text = item.name
        nameTv.setTextColor(ContextCompat.getColor(filterWindow.context, if (isSelected) com.rentetia.ui.R.color.c00C651 else com.rentetia.ui.R.color.textNormalColor))
        helper.setVisible(R.id.filterNameIv, isSelected)
        // Divider count comes from filterWindow.pages, not adapter data, so both lists must match
        // in length.
        helper.setVisible(R.id.filterNameLine, helper.adapterPosition < filterWindow.pages.size - 1)
    }
}
