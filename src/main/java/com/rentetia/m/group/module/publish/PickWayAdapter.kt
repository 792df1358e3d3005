package com.rentetia.m.group.module.publish

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.m.group.R

class PickWayAdapter : BaseQuickAdapter<String, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.getView<AppCompatTextView>(R.id.tvBtn).text = item
        // labelTv is hidden only on the first row and shown on every other row.
        holder.setGone(R.id.labelTv, holder.adapterPosition == 0)
    }
}
