/*
 * Binds each ModelOrigin row in a quick-adapter list to its data-binding item layout by handing
 * the item to the binding and flushing it at once.
 */
package com.rentetia.modulemodel.module.modeldetail.helper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.libdb.bean.ModelOrigin
import unnamed.ModelSourceItemBinding

class ModelSourceAdapter(
    layoutResId: Int,
    data: ArrayList<ModelOrigin>
) : BaseQuickAdapter<ModelOrigin, DataBindBaseViewHolder>(layoutResId, data) {

    override fun convert(holder: DataBindBaseViewHolder, item: ModelOrigin?) {
        if (item == null) return
        // A holder whose binding is another type is left unbound.
        val dataBind = holder.binding as? ModelSourceItemBinding
        dataBind?.origin = item
        // 立即更新视图
        dataBind?.executePendingBindings()
    }


}
