/*
 * Mutable, serializable record of an id with an optional price and cover, both null unless set.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class EditChildModelEntity(
    var id: String = "",
    var price: Long? = null,
    var cover: ThumbEntity? = null, //模型图片封面
) : Serializable {
}
