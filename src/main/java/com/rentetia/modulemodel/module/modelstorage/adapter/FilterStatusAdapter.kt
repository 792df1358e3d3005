/*
 * Binds CommonItemBean rows into BaseFilterBinding with the shared sortListener as view model.
 * Null items, and rows with another binding type, get nothing.
 */
package com.rentetia.modulemodel.module.modelstorage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemBean
import unnamed.BaseFilterBinding
import unnamed.FilterViewModel2

class FilterStatusAdapter protected constructor() : BaseQuickAdapter<CommonItemBean, DataBindBaseViewHolder>(0) {
    /**
     * Read at each bind, so changing it affects only rows bound afterwards.
     */
    var sortListener: FilterViewModel2? = null


    override fun convert(helper: DataBindBaseViewHolder, item: CommonItemBean?) {
        if (item != null) {
            val categoryBinding = helper.binding as? BaseFilterBinding

            categoryBinding?.setItem(item)
            categoryBinding?.setViewModel(sortListener)
            // Applies the values at once instead of on the next frame, so recycled rows show the
            // new item right away.
            categoryBinding?.executePendingBindings()
        }
    }
}
