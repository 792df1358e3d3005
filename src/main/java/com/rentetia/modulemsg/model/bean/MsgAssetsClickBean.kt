package com.rentetia.modulemsg.model.bean

import java.io.Serializable

/**
 * 模块：消息
 * 功能：资产消息中可点击的对象 (its id in the message text, its name, and what a tap opens: [jumpType] a [MsgAssetsType])
 */
data class MsgAssetsClickBean(
    val objId: String? = null,//对象id
    val objName: String? = null,//对象名称
    val jumpId: String = "",//跳转id
    val jumpType: Int = 0,//跳转类型
) : Serializable
