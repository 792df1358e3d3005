package com.rentetia.ad.model.entities

/**
 * 描述 广告位枚举
 */
enum class AdPositionEnum(val position:Int) {
    POSITION_LAUNCHER(2),    // 开屏
    POSITION_REC_MODEL(4),   // 打印页面的banner
    POSITION_CLOUD_CLASS(5), // 云课堂列表页
    POSITION_INVITE_USER(8), // 邀请新用户
    POSITION_MINE(21),       // 我的页面的图片
    PRINT(25),               //打印banner
    HOME(33)                 //首页banner
}
