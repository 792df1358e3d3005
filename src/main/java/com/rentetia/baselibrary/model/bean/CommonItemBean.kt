/*
 * Holds one list entry that also acts as a CategoryItem, giving its Int id as a String along with
 * its name and drag flag. Equality and hashing use only id, so selection or icon changes don't
 * affect lookups.
 */
package com.rentetia.baselibrary.model.bean

import unnamed.CategoryItem
import java.io.Serializable

/**
 * item数据对象
 */
data class CommonItemBean(
    var id :Int=0,
    var iconId :Int=0,
    var name :String="",
    var type :String="",
    var url :String="",
    var canDrag:Boolean=true,//列表item是否可拖拽，true->可拖拽，false->不可拖拽
    var value:Any? = null,
    var isSelect:Boolean = false,
    var isEnable:Boolean = true,
    var key:String =""
):Serializable, CategoryItem {

    /**
     * Declared in the body, so copy, toString and the component functions leave it out, and copy
     * resets it to empty.
     */
    var remoteIcon:String =""

    override fun equals(other: Any?): Boolean {
        if(this === other){
            return true
        }
        if (CommonItemBean::class.java != other?.javaClass){
            return false
        }
        other as CommonItemBean
        if (id != other.id){
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return id
    }

    override fun id(): String {
        return id.toString()
    }

    override fun name(): String {
        return name
    }

    override fun isCanDrag(): Boolean {
        return canDrag
    }
}
