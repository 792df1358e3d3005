package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * 仅用于展示
 */
data class SimpleAreaLocationBean(
    /**
     * 中文名
     */
    var nameCn: String? = null,
    /**
     * 英文名
     */
    var nameEn: String? = null,
    /**
     * 编码
     */
    var code: String? = null,
) : Serializable
