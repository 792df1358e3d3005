/*
 * A shared do-nothing row-click listener, reached through its one companion instance, for lists
 * whose rows must not react to taps.
 */
package com.rentetia.m.group.module.tag

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener

internal class EmptyItemClickListener : OnItemClickListener {

    companion object{
        val instance = EmptyItemClickListener()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // 条目点击不做处理
    }
}
