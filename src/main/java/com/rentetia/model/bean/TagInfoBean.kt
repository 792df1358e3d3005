/*
 * Serializable tag that can be a list item, with its layout type taken directly from its type
 * field.
 */
package com.rentetia.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * @description: 标签
 */
data class TagInfoBean(
    var name: String = "",
    var type: Int = 0
) : Serializable, MultiItemEntity {
    override fun getItemType(): Int = type
}
