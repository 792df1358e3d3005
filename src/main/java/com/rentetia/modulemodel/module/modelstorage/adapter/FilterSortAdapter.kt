/*
 * Binds CommonItemBean rows into FilterSortItemBinding and gives each row the shared sortListener
 * as its viewModel. Null items are skipped, and rows with another binding type stay unbound.
 */
package com.rentetia.modulemodel.module.modelstorage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemBean
import unnamed.FilterViewModel2
import unnamed.FilterSortItemBinding

class FilterSortAdapter protected constructor() : BaseQuickAdapter<CommonItemBean, DataBindBaseViewHolder>(0) {
    /**
     * Read at each bind, so rows already bound keep the value they got then.
     */
    var sortListener: FilterViewModel2? = null


    override fun convert(helper: DataBindBaseViewHolder, item: CommonItemBean?) {
        if (item != null) {
            val categoryBinding = helper.binding as? FilterSortItemBinding

            categoryBinding?.setCommonItem(item)
            categoryBinding?.viewModel = sortListener
            // Applies the values at once, so a recycled row doesn't show its previous item until
            // the next frame.
            categoryBinding?.executePendingBindings()
        }
    }
}
