/*
 * Describes one row of the search popup menu: a tab id, icon and label resource ids, optional
 * margins and a divider flag, with itemViewType passed to the multi-type adapter through
 * getItemType.
 */
package com.rentetia.sdprinter.module.search

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class PopAdapterItem(
    val id: Int = 0,
    val iconId: Int = 0,
    val nameId : Int = 0,
    val topMargin : Int? = null,
    val bottomMargin : Int? = null,
    val hasLine:Boolean=false,
    val itemViewType:Int=0,
) : Serializable, MultiItemEntity {
    override fun getItemType(): Int = itemViewType

    // Items are identified by their id alone
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PopAdapterItem
        return id == other.id
    }

    /**
     * Returning id keeps hashCode consistent with equals, so items differing only in other fields
     * hash alike.
     */
    override fun hashCode(): Int {
        return id
    }
}
