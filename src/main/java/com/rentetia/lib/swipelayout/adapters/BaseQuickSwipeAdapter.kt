/*
 * Base list adapter for swipeable rows that hands itself to a SwipeItemManager at construction and
 * forwards close-all requests to that manager.
 */
package com.rentetia.lib.swipelayout.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import unnamed.ItemTypeProvider
import unnamed.SwipeItemManager

abstract class BaseQuickSwipeAdapter<T, K: BaseViewHolder>(
        layoutResId: Int, data: List<T>): BaseQuickAdapter<T, K>(layoutResId, data), ItemTypeProvider {

    @JvmField
    var swipeItemManager = SwipeItemManager(this)

    /**
     * 关闭所有侧滑条目
     */
    open fun closeAllItems(){
        swipeItemManager.closeAllItems()
    }

    fun getSwipeItemManager(): SwipeItemManager{
        return swipeItemManager
    }

}
