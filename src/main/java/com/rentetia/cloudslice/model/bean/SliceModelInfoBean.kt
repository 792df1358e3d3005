package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * 模型切片的实体类
 */
data class SliceModelInfoBean<out T, out K>(
    // 模型基本数据
    val m: T? = null,
    // 模型切片数据
    val d: K? = null,
    // 模型切片渲染层级
    var s: SliceRenderInfo? = null
) : Serializable
