/*
 * Binds each navigation menu item's icon and name into its row and sends taps on the row's
 * ll_setting view to the adapter's child-click listener.
 */
package com.rentetia.sdprinter.module.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.sdprinter.R

/**
 * 导航栏菜单Adapter
 */
class NavRecyclerAdapter(val layoutId:Int, var datas: MutableList<CommonItemBean>) :
    BaseQuickAdapter<CommonItemBean, BaseViewHolder>(layoutId, datas) {
    override fun convert(helper: BaseViewHolder, bean: CommonItemBean?) {
        // When the bean or its icon id is null, resource id 0 is passed instead.
        helper.setImageResource(R.id.img, bean?.iconId?:0)
        helper.setText(R.id.tv_name, bean?.name)
        helper.addOnClickListener(R.id.ll_setting)
    }
}
