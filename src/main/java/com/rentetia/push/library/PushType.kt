package com.rentetia.push.library

/**
 * 推送消息类型
 * @property v 标识
 * @property channelId 渠道ID
 */
enum class PushType(val v: String, val channelId: String){
    SOCIAL("social",  "social"),  // 社交消息
    RECOMMEND("recommend",  "recommend"),  // 推荐使用
    ACTIVE("active",  "active"),  // 系统活动
    ACCOUNT("account",  "account"),  // 系统账号
    /**
     * MODEL through CREDITS all use channelId "account", while each keeps its own v.
     */
    MODEL("model",  "account"),  // 模型
    CONTENT("content",  "account"),  // 内容
    VIP("vip",  "account"),  // VIP消息
    CUVACOINS("cuvacoins",  "account"),  // 虚拟货币
    CREDITS("credits",  "account"),  // 积分
    DEVICE("device",  "device"),  // 设备
    ORDER("order",  "order"),  // order
    OTHER("other",  "other");  // 其他
}
