package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * 传输对象
 */
data class CommonBundleBean(
    val id: String? = null,
    val name: String? = null,
    val type: Int,
    val isChange: Boolean = true,
):Serializable
