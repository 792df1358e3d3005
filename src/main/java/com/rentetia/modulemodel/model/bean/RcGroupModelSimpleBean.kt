/*
 * Groups a list of models under a recommendation type, with a separate type field used as its
 * multi-item view kind.
 */
package com.rentetia.modulemodel.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable

/** @description: 模型列表bean  */
data class RcGroupModelSimpleBean(
    var recommendType: Int=0,
    var list: ArrayList<GroupModelSimpleBean<SimpleUserInfo>>?=null,
    var type: Int=0,
) : Serializable, MultiItemEntity {
    /**
     * Returns the type field unchanged, so the list adapter picks a layout from it and
     * recommendType plays no part.
     */
    override fun getItemType(): Int
        = type
}
