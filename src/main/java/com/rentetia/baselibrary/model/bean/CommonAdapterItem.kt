/*
 * Describes one icon entry in a multi-type adapter list, whose layout comes from itemViewType.
 * Equality and hashing use only id, so items differing only in name or selected compare equal.
 */
package com.rentetia.baselibrary.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 功能模块图标适配器item
 */
data class CommonAdapterItem(
  val id:Int=0,
  val iconId:Int = 0,
  val name:String = "",
  val itemViewType:Int = 0,
  val nameId:Int? = null,
    var selected:Boolean =false
):Serializable, MultiItemEntity {

    override fun equals(other: Any?): Boolean {
     if(this === other){
         return true
     }
    if (CommonAdapterItem::class.java != other?.javaClass){
        return false
    }
        other as CommonAdapterItem
        if (id != other.id){
            return false
        }
        return true
    }

    /**
     * Returns id itself, which keeps hashing consistent with equals.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun getItemType(): Int
        = itemViewType
}
