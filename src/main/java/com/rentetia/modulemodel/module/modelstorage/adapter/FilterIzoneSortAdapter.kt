/*
 * Binds CommonItemBean rows into FilterIzoneSortItemBinding, gives each row the shared
 * sortListener as its viewModel and registers sortView for child clicks. Null items are skipped.
 */
package com.rentetia.modulemodel.module.modelstorage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.modulemodel.R
import unnamed.FilterViewModel2
import unnamed.FilterIzoneSortItemBinding

class FilterIzoneSortAdapter protected constructor() : BaseQuickAdapter<CommonItemBean, DataBindBaseViewHolder>(0) {
    /**
     * Read at bind time, so a new value reaches only rows bound after it is set.
     */
    var sortListener: FilterViewModel2? = null


    override fun convert(helper: DataBindBaseViewHolder, item: CommonItemBean?) {
        if (item != null) {
            val itemBinding = helper.binding as? FilterIzoneSortItemBinding

            itemBinding?.setCommonItem(item)
            itemBinding?.viewModel = sortListener
            // Registered even when the binding cast fails, so sortView clicks still reach the
            // adapter's child click listener.
            helper.addOnClickListener(R.id.sortView)
            itemBinding?.executePendingBindings()
        }
    }
}
