package com.rentetia.modulemodel.model.bean

import java.io.Serializable

/**
 * 模型删除空间资源返回的数据信息
 */
data class GroupModelDelSpaceBean(
    var id: String = "",
    var spaceItem: GroupModelSpaceBean
): Serializable
