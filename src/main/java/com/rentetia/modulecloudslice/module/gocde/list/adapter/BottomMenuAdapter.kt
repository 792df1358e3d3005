/*
 * Shows bottom-menu entries as a label and an optional icon, filling each row in convert from a
 * UiNormalBean using the m_cs_item_bottom_menu layout.
 */
package com.rentetia.modulecloudslice.module.gocde.list.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.UiNormalBean

/**
 * 底部菜单adapter
 */
internal class BottomMenuAdapter protected constructor():
    BaseQuickAdapter<UiNormalBean, BaseViewHolder>(R.layout.m_cs_item_bottom_menu){
    /**
     * Binds one row; a name that is neither a String nor an Int leaves the label's text unchanged,
     * so a reused row keeps its old label.
     */
    override fun convert(helper: BaseViewHolder, item: UiNormalBean) {
        val name = item.name
        if(name is String){
            helper.setText(R.id.itemBtMenuNameTv,name)
        }else if(name is Int){
            // An Int name goes to the Int overload of setText, which takes it as a string resource
            // id rather than as a number.
            helper.setText(R.id.itemBtMenuNameTv,name)
        }
        // With a null icon the image view is not touched, so a reused row can keep an earlier
        // icon.
        item.icon?.let {
            helper.setImageResource(R.id.itemBtMenuIconIv,it)
        }
    }
}
