/*
 * Serializable set of four modes for how the login page is opened.
 */
package com.rentetia.libuser.model.bean

import java.io.Serializable

enum class LoginOpenModeEnum: Serializable {
    NORMAL, AUTO,
    LAUNCH,//LaunchActivity打开登录页
    SPECIAL//特殊情况，点击其他页面，强制登陆
}
