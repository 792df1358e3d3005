/*
 * Binds each CategoryInfoBean into a FilterClassItemBinding row through data binding. Null items
 * are skipped, and a row whose binding is another type is left unbound.
 */
package com.rentetia.modulemodel.module.modelstorage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import unnamed.FilterClassItemBinding

class FilterClassAdapter protected constructor() : BaseQuickAdapter<CategoryInfoBean, DataBindBaseViewHolder>(0) {


    /**
     * executePendingBindings applies the values now rather than on the next frame, so a recycled
     * row doesn't briefly show its previous item.
     */
    override fun convert(helper: DataBindBaseViewHolder, item: CategoryInfoBean?) {
        if (item != null) {
            val categoryBinding = helper.binding as? FilterClassItemBinding

            categoryBinding?.setCategoryInfo(item)
            categoryBinding?.executePendingBindings()
        }
    }
}
