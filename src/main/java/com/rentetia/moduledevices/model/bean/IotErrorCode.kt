package com.rentetia.moduledevices.model.bean

/**
 * Matched by v. ERROR and OFFLINE sit far above the other codes.
 */
enum class IotErrorCode(val v: Int) {

    ERROR(100860),
    OFFLINE(100861),

    /**
     * 网络超时
     */
    TIME_OUT(500),

    /**
     * 设备繁忙
     */
    DEVICES_BUSY(2),

    /**
     * key 错误
     */
    KEY_ERROR(1),

    /**
     * key 不支持
     */
    KEY_UN_SUPPORT(-1)
}
