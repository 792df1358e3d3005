package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

/**
 * 用于布局和展示的数据类
 */
data class UiNormalBean constructor(
    var name: Any,
    var icon: Int? = 0,
    var value: String? = null ) : Serializable
