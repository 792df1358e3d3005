/*
 * Describes a selectable model label whose equality and hash depend only on id, so list and set
 * lookups match labels whatever their name, flags or status.
 */
package com.rentetia.m.group.model

import java.io.Serializable

/**
 * 模型标签
 * @param id id
 * @param name 名称
 * @param select 是否选中
 * @param isCustom 是否自定义
 */
data class ModelLabelBean(
    var id : String = "",
    var name : String = "",
    var select : Boolean = false,
    var isGray : Boolean = false,
    var isCustom : Boolean = false,
    var status : Int = 0
) : Serializable{

    override fun equals(other: Any?): Boolean {
        if(this === other){
            return true
        }
        // Null or an object of any other class compares unequal.
        if(other?.javaClass != ModelLabelBean::class.java){
            return false
        }
        other as ModelLabelBean
        if(id != other.id){
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
