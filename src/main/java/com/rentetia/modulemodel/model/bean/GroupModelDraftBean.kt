/*
 * Holds one model draft for display in a multi-type list, where every draft reports the same item
 * type and drafts count as equal when their ids match.
 */
package com.rentetia.modulemodel.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 模型草稿箱
 */
data class GroupModelDraftBean(
    val id: Long = 0,
    var name: String = "",
    var thumbnail: String = "",
    var share: Boolean = false,
    var state: Int = 1
): Serializable, MultiItemEntity {
    override fun getItemType(): Int
        {
            return 1
        }

    override fun equals(other: Any?): Boolean {
        if (this === other)return true
        // An exact class match is required, so a subclass instance never equals a draft.
        if (javaClass != other?.javaClass)return false
        other as GroupModelDraftBean
        return this.id == other.id
    }

    override fun hashCode(): Int {
        // Hashes only id, so drafts differing just in name, thumbnail, share or state collapse
        // into one key.
        return this.id.hashCode()
    }

}
