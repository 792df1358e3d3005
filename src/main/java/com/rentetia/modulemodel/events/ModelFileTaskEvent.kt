package com.rentetia.modulemodel.events

import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.modulemodel.model.bean.GroupModelDelBean

/**
 * A background model-file task changed: errorCode 2 = a file was added to the group (data is the group after it),
 * other codes are failures; model is the queued file the task was about.
 */
class ModelFileTaskEvent(
    val groupId: Long,
    val errorCode: Int = 0,
    val data: GroupModelDelBean? = null,
    model: ModelFileDBEntity? = null
) {
    val addChild: ModelFileDBEntity? = model
}
