package com.rentetia.moduledevices.model.bean

/**
 * Screen codes in v run 0 to 6 in declaration order, so ordinal equals v.
 */
enum class LCDMachineStatus(val v: Int) {
    /**
     * 空白界面-- 闲置
     */
    IDLE(0),
    /**
     * 打印界面--打印
     */
    PRINTING(1),
    /**
     * 调平界面
     */
    LEVELING(2),
    /**
     * 归零界面
     */
    ZEROING(3),
    /**
     * 清理界面
     */
    CLEANING(4),
    /**
     * 升级界面
     */
    UPGRADING(5),
    /**
     * 复制界面
     */
    COPYING(6)
}
