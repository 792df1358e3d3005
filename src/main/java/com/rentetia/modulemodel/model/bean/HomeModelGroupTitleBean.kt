/*
 * Holds a title row for a multi-type list, reporting its stored type as the item type.
 */
package com.rentetia.modulemodel.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class HomeModelGroupTitleBean(
    var recommendType: Int = 0,//位置区分C端app首页模型页面普通模型和推荐模型：0全部 1推荐 2非推荐
    var title: String = "",//标题
    var type: Int = 0,//Item类型
) : Serializable, MultiItemEntity {

    /**
     * Reads the mutable type field, so reassigning type changes the item type reported afterwards.
     */
    override fun getItemType(): Int
        = type
}
