package com.rentetia.m.group.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.m.group.model.BlogFromType

/**
 * 帖子列表适配器的基类: the page the list sits on, the search keyword its rows highlight, and the
 * visible range the list reports once it stops scrolling.
 */
abstract class BaseHomeAdapter(list: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<@JvmSuppressWildcards MultiItemEntity, BaseViewHolder>(list) {

    @set:JvmName("fromTypeValue") protected var fromType: BlogFromType = BlogFromType.FromHome

    @set:JvmName("keywordValue") protected var keyword: String? = null

    fun setFromType(type: BlogFromType) {
        fromType = type
    }

    /**
     * Rows bound after this call highlight the new keyword.
     */
    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    /**
     * Adapter positions of the first and last visible rows, RecyclerView.NO_POSITION for an empty
     * list.
     */
    abstract fun onVisibleRangeChanged(first: Int, last: Int)
}
