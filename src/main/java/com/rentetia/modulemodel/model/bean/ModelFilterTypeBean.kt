/*
 * Serializable pair of a numeric filter type and an untyped value.
 */
package com.rentetia.modulemodel.model.bean

import java.io.Serializable

data class ModelFilterTypeBean(
    var filterType: Int, // 类型
    var filterName: Any? // 内容
) : Serializable
