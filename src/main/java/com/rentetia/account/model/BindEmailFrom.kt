/*
 * Each constant carries a string v, which for AI_TEST is written as aiTest.
 */
package com.rentetia.account.model

/**
 * 绑定邮箱框来源
 */
enum class BindEmailFrom(val v: String) {
    MINE("mine"),
    SETTING("setting"),
    AI_TEST("aiTest"),
    LOGIN("login"),
    MALL("mall"),
    WITHDRAW("withdraw"),
    OTHER("other"),
    VIP("vip"),
    WORKBENCH("workbench")
}
