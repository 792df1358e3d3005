package com.rentetia.modulemsg.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 模块：消息
 * 功能：系统消息
 */
open class MsgSystemBean(
    val id: String = "",//id
    @SerializedName("createTime") val createTime: Long = 0L,//消息时间
    val title: String = "",//消息标题
    val content: String = "",//消息内容
    val targetType: Int = 0,//目标类型
    val targetId: String = "",//目标id
    val linkUrl: String = "",//消息地址
    val linkType: Int = 0,//跳转类型
    val msgTypeId: Int = 0,//消息类型
    val extend: String? = null,//额外数据可为空
) : Serializable
