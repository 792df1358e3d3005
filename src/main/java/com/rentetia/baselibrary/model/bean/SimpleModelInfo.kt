/*
 * Serializable summary of a model and the group it belongs to; all properties are mutable, and
 * only thumbnail and authorInfo may be null.
 */
package com.rentetia.baselibrary.model.bean

import com.rentetia.account.model.SimpleUserInfo

import java.io.Serializable

open class SimpleModelInfo(
    /* 唯一id */
    var id: String = "",
    /* 名称 */
    var name: String = "",
    /* 封面 */
    var thumbnail: String? = null,
    /* 作者信息 */
    var authorInfo: SimpleUserInfo? = null,
    /* 文件大小, 单位字节 */
    var fileSize: Long = 0L,
    /* 模型url */
    var url: String = "",
    /* 分组id */
    var groupId: String = "",
    /* 分组名称 */
    var groupName: String = "",
) : Serializable
