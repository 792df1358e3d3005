/*
 * Binds AnthologyBean rows into a data-binding item layout whose spacing and content depend on the
 * page mode given at construction. convert sets each row's margins, passes the item, page mode and
 * current keyword to the binding, and registers clicks on two child views. setKeyword only stores
 * the string. Rows already drawn keep the old keyword until convert runs for them again.
 */
package com.rentetia.m.group.module.anthology.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.m.group.R
import com.rentetia.m.group.model.AnthologyBean
import com.rentetia.m.group.module.anthology.AnthologyListType
import unnamed.DensityUtils2
import unnamed.MGroupItemAnthologyBinding

class AnthologyAdapter(list: ArrayList<AnthologyBean>, private val pageType: AnthologyListType)
    : BaseQuickAdapter<AnthologyBean, DataBindBaseViewHolder>(R.layout.m_group_item_anthology, list) {

    var items: ArrayList<AnthologyBean> = list
        private set
    private var keyword = ""

    override fun convert(helper: DataBindBaseViewHolder, item: AnthologyBean?) {
        if (item == null) {
            return
        }
        val adapterPosition = helper.adapterPosition
        val imgTopMargin = DensityUtils2.dp2px(12f)
        val imgTopMargin1 = DensityUtils2.dp2px(10f)
        // The first row's top margin is 12dp in LIST mode and 0 in COLLECT mode, and every later
        // row gets 10dp. Left and right margins stay at 12dp.
        val top = if (adapterPosition == 0) {
            when (pageType) {
                AnthologyListType.LIST -> imgTopMargin
                AnthologyListType.COLLECT -> 0
            }
        } else imgTopMargin1
        val params = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(imgTopMargin, top, imgTopMargin, 0)
        helper.itemView.layoutParams = params
        val viewBinding = helper.getBinding()
        // If the holder carries some other binding type, the data step is skipped and only the
        // click listeners are added.
        if (viewBinding is MGroupItemAnthologyBinding) {
            viewBinding.setItem(item)
            viewBinding.setPageType(pageType)
            viewBinding.setKeyword(keyword)
            viewBinding.executePendingBindings()
        }
        helper.addOnClickListener(R.id.itemCompilationCl)
        helper.addOnClickListener(R.id.itemCompilationMoreIv)
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }
}
