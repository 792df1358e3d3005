/*
 * Shows each option string in the tvBtn of an m_group_item_pick_way row. labelTv is hidden on the
 * first row (adapterPosition 0) and shown on every other row.
 */
package com.rentetia.m.group.module.publish

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.m.group.R

class PickWayAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_group_item_pick_way) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.getView<AppCompatTextView>(R.id.tvBtn).text = item
        holder.setGone(R.id.labelTv, holder.adapterPosition == 0)
    }
}
