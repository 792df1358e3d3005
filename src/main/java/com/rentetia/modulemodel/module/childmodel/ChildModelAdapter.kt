/*
 * Binds each child model item to its data-binding layout, reading the selected, pick and VIP flags
 * from the owning fragment and its presenter at bind time. Clicks go through a lazy click
 * listener. They reach the adapter's item-child click listener with a position that leaves out
 * header rows.
 */
package com.rentetia.modulemodel.module.childmodel

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import unnamed.ChildModelItemBinding
import unnamed.LazyClickListener

class ChildModelAdapter(val fragment: ChildModelListFragment, layoutResId: Int, data: List<ChildModelInfoBean>?) :
    BaseQuickAdapter<ChildModelInfoBean, DataBindBaseViewHolder>(layoutResId, data) {

    override fun convert(holder: DataBindBaseViewHolder, item: ChildModelInfoBean?) {

        // A holder whose binding is not a ChildModelItemBinding stays unbound, because every call
        // below is null-safe.
        val dataBinding = holder.binding as? ChildModelItemBinding
        dataBinding?.setItem(item)

        // Selected only when a child model is set and its id matches this item
        dataBinding?.setIsSelected(fragment.childModel != null && fragment.childModel?.id == item?.id)
        dataBinding?.setIsPick(fragment.isPick)
        dataBinding?.setIsVip(fragment.presenter.isVip())
        dataBinding?.setClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                if (onItemChildClickListener != null) {
                    // The position is read when the click happens, and a detached row with
                    // NO_POSITION is ignored.
                    val p = holder.adapterPosition
                    if (p != RecyclerView.NO_POSITION) {
                        // Header rows shift adapter positions: with one header, adapter position 3
                        // becomes data index 2.
                        val realP = p - headerLayoutCount
                        onItemChildClickListener?.onItemChildClick(
                            holder.bindingAdapter as BaseQuickAdapter<*, *>,
                            v, realP
                        )
                    }
                }
            }

        })

        dataBinding?.o()
    }

}
