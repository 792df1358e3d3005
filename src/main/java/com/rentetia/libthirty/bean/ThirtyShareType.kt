package com.rentetia.libthirty.bean

/**
 * 第三方分享类型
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
}
