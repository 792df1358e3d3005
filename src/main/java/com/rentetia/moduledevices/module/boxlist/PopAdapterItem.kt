/*
 * One row of the workbench popup: an action id, icon and label resources, optional margins and a
 * divider flag. Equality and hashing use only id.
 */
package com.rentetia.moduledevices.module.boxlist

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * PopupWindow中的item实体类
 */
data class PopAdapterItem(
    val id : Int = 0,
    val iconId : Int = 0,
    val nameId : Int = 0,
    val topMargin : Int? = null,
    val bottomMargin : Int? = null,
    val hasLine : Boolean = false,
    val itemViewType : Int = 0,
    ) : Serializable, MultiItemEntity {
    /**
     * Items with the same id are equal even when their icon, label or margins differ, which
     * matches hashCode returning id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PopAdapterItem

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id
    }

    override fun getItemType(): Int {
        return itemViewType
    }
}
