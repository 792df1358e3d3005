package com.rentetia.baselibrary.events

/**
 * 第三方分享类型: where a share goes. v is the code reported for the share; H5 pages use their own
 * codes (H5ThirtyShareType), mapped onto these by H5ShareTypeMapper.
 */
enum class ThirtyShareType(val v: Int) {

    //Q即时通讯
    QQ_IM(1),

    //Q空间
    Q_ZONE(2),

    //微信即时通讯
    WX_IM(3),

    //微信朋友圈
    WX_TL(4),

    //facebook
    FACEBOOK(5),

    // 保存图片
    IMAGE(6),

    // 系统分享
    SYSTEM(7),

    // 抖音
    DY(8),

    LINK(9),
    X(10),
    INSTAGRAM(11),
    DISCORD(12),
    PINTEREST(13),
    REDDIT(14),
    POSTER(15),
}
