package com.rentetia.modulemodel.model.bean

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.SimpleModelInfo
import java.io.Serializable

/**
 * model详情
 */
data class ModelFileTinyInfo(
    var item: SimpleModelInfo<SimpleUserInfo>? = null,
    var isVip: Boolean? = false
) : Serializable
