package com.rentetia.m.group.module.tag

import android.view.View
import unnamed.BaseQuickAdapter
import unnamed.BaseViewHolder
import unnamed.OnItemClickListener

internal class EmptyItemClickListener : OnItemClickListener {

    companion object{
        /**
         * One stateless instance is shared by every adapter that uses it.
         */
        val instance = EmptyItemClickListener()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // 条目点击不做处理
    }
}
