/*
 * Describes shareable content; strings default to empty and numbers to zero, so an instance built
 * without arguments holds no nulls except modelInfos.
 */
package com.rentetia.libthirty.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable

data class ShareTextBean(
    var id: String = "",
    var createTime: String = "",
    var lastModifyTime: String = "",
    var type: Int = 0,
    var subType: String = "",
    var mediaType: Int = 0,
    var title: String = "",
    var describe: String = "",
    var picture: String = "",

    var modelInfos: List<GroupModelSimpleBean<SimpleUserInfo>>? = null
): Serializable
