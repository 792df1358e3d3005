package com.rentetia.libthirty.bean

/**
 * 三方登入、分享
 */

enum class State {
    /**
     * 操作成功
     */
    SUCCESS,

    /**
     * 操作取消
     */
    CANCEL,

    /**
     * 操作失敗
     */
    ERROR;
}
