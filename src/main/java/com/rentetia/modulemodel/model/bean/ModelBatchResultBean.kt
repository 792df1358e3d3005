/*
 * Carries a batch result: the storage space left and which ids failed or succeeded.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class ModelBatchResultBean(
    var spaceItem: ModelDelResultBean = ModelDelResultBean(arrayListOf()),//剩余空间信息
    var failIds:List<String>? = arrayListOf(),//失败id列表
    var successIds: List<String>? = arrayListOf(),//成功id列表
):Serializable
