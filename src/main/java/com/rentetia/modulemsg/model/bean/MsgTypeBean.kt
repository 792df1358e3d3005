package com.rentetia.modulemsg.model.bean

import java.io.Serializable

/**
 * 模块：消息
 * 功能：消息概述
 */
data class MsgTypeBean(
    val msgType: Int = 0,//消息类型
    val msgNameId: Int = 0,//消息名称
    val msgIcon: Int = 0,//消息图标
    var newCount: Int = 0,//未读消息数量
    var latestTime: String = "0",//最新消息时间
    var latestTitle: String = "",//标题
    var icon: String = "",//系统消息icon
    val name: String = "",//工作消息名字
) : Serializable
