/*
 * Shows a sectioned list of area codes. Header beans use the title layout and show their header
 * text. All other beans use the item layout and show the name and code of the item they wrap.
 */
package com.rentetia.moduleaccount.module.areacode.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.AreaCodeSectionBean
import com.rentetia.moduleaccount.R

class AreaCodeListAdapter(list: MutableList<AreaCodeSectionBean>)
    : BaseSectionQuickAdapter<AreaCodeSectionBean, BaseViewHolder>(R.layout.m_account_item_area_code_layout,
                                                                   R.layout.m_account_item_area_code_title,
                                                                   list){
    override fun convert(helper: BaseViewHolder, bean: AreaCodeSectionBean?) {
        bean ?: return
        helper.setText(R.id.areaNameTv, bean.t.name)
        helper.setText(R.id.areaCodeTv, bean.t.code)
        // The whole row is registered as a child view, so the hosting list gets taps through the
        // adapter's child-click callback.
        helper.addOnClickListener(R.id.areaCodeLayout)
    }

    override fun convertHead(holder: BaseViewHolder?, bean: AreaCodeSectionBean?) {
        if(holder!= null && bean != null) holder.setText(R.id.titleTv, bean.header)
    }


}
