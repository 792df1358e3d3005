/*
 * Search keyword entry whose type is returned unchanged as the adapter's view type.
 */
package com.rentetia.sdprinter.module.search.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class SearchKeywordBean(val keyword: String, val type: Int) : MultiItemEntity,
    Serializable {
    override fun getItemType(): Int = type

    /**
     * The two view types: a plain keyword row and a button row.
     */
    companion object {
         const val TYPE_ITEM = 0
         const val TYPE_BTN = 1
    }
}
