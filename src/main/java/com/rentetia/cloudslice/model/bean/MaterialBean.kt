/*
 * Describes a selectable material colour entry for a multi-type list adapter, with lighting arrays
 * and a thumbnail path. Its identity rests only on the id and the custom flag.
 */
package com.rentetia.cloudslice.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @description 材质颜色信息
 */
data class MaterialBean(
    var id: String="",
    var shininessV: Int =0,//shininess_v  材质光照
    var thumbnail: String? = null,//缩略图模型路径
    var ambientArray: List<Float>? = null,//缩略图ambient  light[r,g,b]
    var diffuseArray: List<Float>? = null,// 缩略图diffuse light
    var mpSpecular: List<Float>? = null,// 缩略图specular light
    var materialDiameter:Float? = null,
    var custom:Boolean = false, // 是否自定义材质
    ): MaterialBaseEntity(), MultiItemEntity {

    /**
     * 是否选中
     */
    var hasSelected:Boolean = false

    override fun getItemType(): Int
        = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (MaterialBean::class.java != other?.javaClass) return false

        other as MaterialBean

        // Name, lighting and selection state are ignored, so two beans with the same id and custom
        // flag are equal.
        if (id != other.id) return false
        if (custom != other.custom) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + custom.hashCode()
        return result
    }
    fun update(s: MaterialBean) {
        // Copies only id, name, diameter and the custom flag. Lighting, thumbnail and selection
        // state are left unchanged.
        id = s.id;
        name = s.name
        materialDiameter  = s.materialDiameter
        custom = s.custom
    }
}
