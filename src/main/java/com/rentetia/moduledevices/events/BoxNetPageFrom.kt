/*
 * Entry sources, each carrying a fixed integer code v from 0 to 3.
 */
package com.rentetia.moduledevices.events

/**
 * 进入盒子联网页面的来源
 */
enum class BoxNetPageFrom(val v: Int) {
    /**
     * 盒子设置页面
     */
    SETTING(0),

    /**
     * 盒子列表页面
     */
    LIST(1),

    /**
     * 扫码
     */
    SCAN_CODE(2),

    ADD_CODE(3)
}
