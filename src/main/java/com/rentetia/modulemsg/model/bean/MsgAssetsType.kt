package com.rentetia.modulemsg.model.bean

/**
 * 资产消息对象的跳转类型 ([MsgAssetsClickBean.jumpType]); any other value opens the message's own link.
 */
enum class MsgAssetsType(val v: Int) {
    MODEL(1),//模型
    POST(2),//帖子
    GROUP(3),//圈子
    USER(4),//用户
}
