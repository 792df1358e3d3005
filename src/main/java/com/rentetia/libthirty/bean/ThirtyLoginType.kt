package com.rentetia.libthirty.bean

/**
 * 第三方登录类型
 */
enum class ThirtyLoginType(val v: Int) {

    //qq
    QQ(4),

    //WX
    WX(7),

    //google登录
    GOOGLE(14),

    //facebook登录
    FACEBOOK(15),

    //twitter登录
    TWITTER(16),

    //邮箱登录
    EMAIL(17)
}
