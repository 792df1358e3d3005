package com.zhihu.matisse.ui

import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.zhihu.matisse.internal.entity.Item
import java.io.Serializable

data class ImageItemBean(var item: Item? = null,var textureBean: MoonTextureBean? = null) : Serializable {

    // Compares by item when both have one, by texture when neither has one
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ImageItemBean
        if (item != null && other.item != null) {
            return item == other.item
        }
        if (item == null && other.item == null) {
            return textureBean == other.textureBean
        }
        // A bean with an item never equals one without an item.
        return false
    }

    /**
     * Hashes item when present, else texture, the same order equals checks.
     */
    override fun hashCode(): Int {
        if (item != null) {
            return item?.hashCode() ?: 0
        }
        return textureBean?.hashCode() ?: 0
    }
}
