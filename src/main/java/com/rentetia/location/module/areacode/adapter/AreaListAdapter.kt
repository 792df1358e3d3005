/*
 * Shows a sectioned list of areas. Header rows show a section title, and item rows show the area
 * name in Chinese or English, following the app language. Unless isLastPage is set, an arrow marks
 * areas with cities or states. A check mark follows one selected adapter position, and clicks on
 * the area layout go to the caller as child clicks.
 */
package com.rentetia.location.module.areacode.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.location.R
import com.rentetia.location.base.model.AreaLocationBean
import com.rentetia.location.model.AreaSectionLocationBean
import unnamed.LanguageHelper

internal class AreaListAdapter(list: List<AreaSectionLocationBean>, private val isLastPage: Boolean) :
        BaseSectionQuickAdapter<AreaSectionLocationBean, BaseViewHolder>(R.layout.m_location_item_area_layout, R.layout.m_location_item_area_title, list) {

    /**
     * The value -1 matches no row, so nothing is checked until setSelectedPosition is called.
     */
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, bean: AreaSectionLocationBean?) {
        if (bean == null) {
            return
        }

        // The check compares adapterPosition, which counts header rows too, so callers must pass a
        // position in the same index space.
        helper.setText(R.id.areaNameTv, if (LanguageHelper.instance.isChinese()) bean.t.nameCn else bean.t.nameEn)
                .setGone(R.id.areaNameArrowIv, if (isLastPage) false else hasChildren(bean.t))
                .setGone(R.id.areaNameSelectedIv, helper.adapterPosition == selectedPosition)
                .addOnClickListener(R.id.areaCodeLayout)
    }

    override fun convertHead(holder: BaseViewHolder?, bean: AreaSectionLocationBean?) {
        if (holder != null && bean != null) {
            holder.setText(R.id.titleTv, bean.header)
        }
    }

    /** True when the area has cities or states below it. */
    fun hasChildren(bean: AreaLocationBean?) = (bean?.city?.isNotEmpty() ?: false) || (bean?.state?.isNotEmpty() ?: false)

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Both the old and the new selected rows need to be drawn again, so a full refresh is used
        // instead of a change to a single item.
        notifyDataSetChanged()
    }
}
