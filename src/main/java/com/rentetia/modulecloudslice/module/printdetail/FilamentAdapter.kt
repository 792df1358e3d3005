/*
 * Binds each filament item into its row. The row's binding is cast to FilamentItemViewModel, and
 * each call sets a trimmed cId, attaches the item and flushes the binding. When the cast fails,
 * all binding calls are skipped.
 */
package com.rentetia.modulecloudslice.module.printdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean
import unnamed.FilamentItemViewModel

internal class FilamentAdapter(layoutResId: Int) : BaseQuickAdapter<GCodeFilamentsItemBean, DataBindBaseViewHolder>(layoutResId) {
    override fun convert(holder: DataBindBaseViewHolder, item: GCodeFilamentsItemBean?) {
        val binding = holder.binding as? FilamentItemViewModel

        // A null or empty cId clears the binding's cId.
        if (item?.cId.takeIf { it.isNullOrEmpty().not() } != null) {
            // The first character is dropped, so "A12" becomes "12".
            binding?.cId = item?.cId?.substring(1)
        } else {
            binding?.cId = null
        }

        binding?.item = item
        // Applies the new values at once, so a recycled row does not briefly show the previous
        // item.
        binding?.executePendingBindings()
    }
}
