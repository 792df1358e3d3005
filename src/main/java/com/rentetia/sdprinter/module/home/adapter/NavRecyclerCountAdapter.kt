/*
 * Binds navigation menu rows the same way as the plain menu adapter, and adds a count badge: the
 * red dot and the count text appear only when the item's count has text.
 */
package com.rentetia.sdprinter.module.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemCountBean
import com.rentetia.sdprinter.R

class NavRecyclerCountAdapter(val layoutId: Int, var datas: MutableList<CommonItemCountBean>) :
    BaseQuickAdapter<CommonItemCountBean, BaseViewHolder>(layoutId, datas) {
    override fun convert(helper: BaseViewHolder, bean: CommonItemCountBean?) {
        helper.setImageResource(R.id.img, bean?.iconId?:0)
        helper.setText(R.id.tv_name, bean?.name)
        helper.addOnClickListener(R.id.ll_setting)
        // A null bean, a null count or a whitespace-only count hides both views. In setGone, a
        // second argument of true shows the view and false removes it from the layout.
        if (bean?.count.isNullOrBlank()){
            helper.setGone(R.id.tv_message_red,false)
            helper.setGone(R.id.tv_count,false)
        }else{
            helper.setGone(R.id.tv_message_red,true)
            helper.setGone(R.id.tv_count,true)
            helper.setText(R.id.tv_count,bean?.count)
        }
    }
}
