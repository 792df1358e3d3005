/*
 * Shows searched activity items in rows built with data binding, setting the bound item and
 * showing its name through KeywordHighlighter.highlight.
 */
package com.rentetia.active.module.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.active.R
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.ActiveInfoBean
import unnamed.ActiveInfoBinding
import unnamed.KeywordHighlighter

class ActiveListAdapter(list: ArrayList<ActiveInfoBean>): BaseQuickAdapter<ActiveInfoBean, DataBindBaseViewHolder>(R.layout.m_active_item_search_active, list) {

    /**
     * 数据列表
     */
    @JvmField
    var dataList: ArrayList<ActiveInfoBean> = list


    override fun convert(helper: DataBindBaseViewHolder, bean: ActiveInfoBean?) {
        if (bean == null) {
            return
         }
        // The safe cast gives null when the holder's binding is some other type; each following
        // call is then skipped and the row is left unbound.
        val binding = helper.getBinding() as? ActiveInfoBinding
        binding?.setBean(bean)
        binding?.nameTv?.text = KeywordHighlighter.highlight(bean.name)
        binding?.executePendingBindings()
    }

}
