package com.rentetia.modulemodel.events

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * Upload state of a model group: type -1 failed, 0 started, 1/3/4 list changed, 2 created (bean is the new model).
 */
class GroupModelUploadEvent(
    val groupId: Long,
    type: Int,
    bean: GroupModelSimpleBean<SimpleUserInfo>? = null
) {
    val errorCode: Int = type
    val data: GroupModelSimpleBean<SimpleUserInfo>? = bean
}
