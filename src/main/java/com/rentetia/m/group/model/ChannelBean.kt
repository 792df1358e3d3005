/*
 * Holds one channel's data for display and serialization, and exposes its id and name through the
 * CategoryItem interface. Equality and hashing use only id, so set and map lookups ignore every
 * other field.
 */
package com.rentetia.m.group.model

import java.io.Serializable
import unnamed.CategoryItem

data class ChannelBean(
    var children: Any? = null,
    var converPic: String = "",
    var displayLocation: MutableList<DisplayLocation>? = null,
    var id: String = "",
    var name: String = "",
    val parentId: String = "",
    val sort: Float? = null,
    val status: Float? = null,
    val tag: String? = null,
    val posts: MutableList<PostInfoBean>? = null,
    val mute: Boolean = false,
    var adapterId: Long = 0L,
    var isSelected: Boolean = false,
    var timestamp: Long = 0L
) : Serializable, CategoryItem {
    override fun id(): String {
        return id
    }

    override fun name(): String {
        return name
    }
    //限制圈子是否可以移动/排序
    override fun isCanDrag(): Boolean {
        // Returns true for every instance, whatever its mute, status or tag values.
        return true
    }

    /**
     * Two beans with the same id are equal even if their name, isSelected or posts differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ChannelBean
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
