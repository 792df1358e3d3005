package com.rentetia.modulemsg.model.bean

import java.io.Serializable

/**
 * 模块：消息
 * 功能：资产消息 (an assets message: its text names objects by id, each shown by name and opened by its jump)
 */
data class MsgAssetsCheckBean(
    val id: String = "",//消息id
    val createTime: Long = 0L,//消息时间
    val title: String = "",//消息标题
    val content: String = "",//消息内容, holding each object's objId where its name is shown
    val linkUrl: String = "",//跳转链接
    val linkType: String = "",//跳转链接类型
    val objs: List<MsgAssetsClickBean>? = null,//内容中可点击的对象
) : Serializable
