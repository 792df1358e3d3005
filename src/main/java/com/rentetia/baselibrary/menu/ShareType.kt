/*
 * Numeric share modes that are compared with CommonMenuAdapter's shareType.
 */
package com.rentetia.baselibrary.menu

/**
 * 分享模式
 */
enum class ShareType(val v:Int) {
    MINE_QRCODE(1),
    SHOW_QRCODE(2),
    SHARE_VIEW(3)
}
