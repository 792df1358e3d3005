/*
 * Shows category names as chips and highlights the chip whose adapter position equals
 * selectedIndex with a different background and text color. Callers set the selection through
 * setSelectedIndex, which does not notify, so they must refresh the list themselves. Chip taps are
 * registered as child clicks with addOnClickListener.
 */
package com.rentetia.m.group.module.create

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.m.group.R
import com.rentetia.ui.R.color

internal class CircleCatAdapter(list: MutableList<ClassInfoBean>) :
        BaseQuickAdapter<ClassInfoBean, BaseViewHolder>(R.layout.m_group_cat_layout, list) {

    /**
     * -1 means nothing is selected, because no row has that position.
     */
    private var selectedIndex = -1
    override fun convert(helper: BaseViewHolder, item: ClassInfoBean?) {
        if (item == null) return
        helper.getView<AppCompatTextView>(R.id.keywordTv).text = item.name
        if (helper.adapterPosition == selectedIndex) {
            helper.getView<AppCompatTextView>(R.id.keywordTv)?.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_radius15_f10_blue)
            helper.getView<AppCompatTextView>(R.id.keywordTv)
                    ?.setTextColor(mContext.resources.getColor(color.c00C651))
        } else {
            helper.getView<AppCompatTextView>(R.id.keywordTv)?.setBackgroundResource(com.rentetia.ui.R.drawable.bg_radius_f1f3f8_32353e)
            helper.getView<AppCompatTextView>(R.id.keywordTv)
                    ?.setTextColor(mContext.resources.getColor(color.textNormalColor))
        }
        helper.addOnClickListener(R.id.keywordTv)

    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }
}
