package com.rentetia.moduledevices.module.group.window

/**
 * ALL uses -99, outside the real codes, to mean no status filter.
 */
enum class DeviceStatus(val v: Int) {
    ALL(-99),
    NORMAL(0),     // 空闲
    PRINTING(1),   // 打印中
    COMPLETE(2),   // 打印完成
    FAIL(3),       // 打印失败
    STOP(4),       //打印取消
    PAUSE(5),      //打印暂停
    OFFLINE(-1),      //离线
}
