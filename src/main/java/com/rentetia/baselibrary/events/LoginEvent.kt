package com.rentetia.baselibrary.events

/**
 * There are no codes here, so the constant names and their order are the identity.
 */
enum class LoginEvent {
    LOGIN,//登录
    RETRY_LOGIN,//重新登录
    LOGIN_OUT//登出
}
