package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

/**
 * 多模型 切片状态通知
 */
data class SliceStateEvent constructor(
    val list: ArrayList<GcodeSimpleBean>
):Serializable
