/*
 * Serializable slicing material with display colours and diameter, where identity depends only on
 * id and the custom flag.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

/**
 * 切片材料
 */
data class MaterialBean(
    var id: Long = 0,
    var name: String? = null,
    var shininessV: Int = 0,
    var thumbnail: String? = null,
    var ambientArray: List<Float>? = null,
    var diffuseArray: List<Float>? = null,
    var mpSpecular: List<Float>? = null,
    var materialDiameter: Float = 0f, //材料直径
    var custom: Boolean = false //是否自定义材料
) :Serializable {
    /**
     * Copies only name, diameter and custom, leaving id, shininess, thumbnail and colour arrays
     * untouched, so a changed custom flag also changes equality.
     */
    fun update(materialBean: MaterialBean) {
        name = materialBean.name
        materialDiameter = materialBean.materialDiameter
        custom = materialBean.custom
    }

    /**
     * Two materials are equal only when both id and custom match, so id 5 as built-in and id 5 as
     * custom are different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MaterialBean
        if (id != other.id) return false
        if (custom != other.custom) return false
        return true
    }

    /**
     * Hash uses the same two fields as equals, e.g. id 5, custom false gives 31*5+1237 = 1392.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + custom.hashCode()
        return result
    }


}
