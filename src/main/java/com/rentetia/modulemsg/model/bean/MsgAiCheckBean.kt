package com.rentetia.modulemsg.model.bean

import java.io.Serializable

/**
 * 模块：消息
 * 功能：AI检测消息 (an AI alert of a printer: its text may end in a "details" marker that opens its link)
 */
data class MsgAiCheckBean(
    val id: String = "",//消息id
    val createTime: Long = 0L,//消息时间
    val title: String = "",//消息标题
    val content: String = "",//消息内容
    val linkUrl: String = "",//跳转链接
    val linkType: String = "",//跳转链接类型
) : Serializable
