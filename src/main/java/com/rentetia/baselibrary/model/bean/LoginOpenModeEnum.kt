package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * 登录窗口打开模式
 */
enum class LoginOpenModeEnum: Serializable {
    /**
     * 普通
     */
    NORMAL,

    /**
     * 自动
     */
    AUTO,

    /**
     * 启动
     */
    LAUNCH,

    /**
     * 特殊
     */
    SPECIAL
}
