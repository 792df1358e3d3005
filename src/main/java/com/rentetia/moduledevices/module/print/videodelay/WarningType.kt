/*
 * Selects which kind of warning a FilamentWarning carries in messageType.
 */
package com.rentetia.moduledevices.module.print.videodelay

enum class WarningType {
    /**
     * 普通警告
     */
    NORMAL,

    /**
     * 自动补线
     */
    AUTO_REFILL,
}
