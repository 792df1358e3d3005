package com.rentetia.moduledevices.module.switchbox

/**
 * Panel actions: show or close the device list, or switch workspace.
 */
enum class SwitchDeviceAction {
    SHOW,//显示设备列表

    CLOSE,//关闭设备列表

    SWITCH_FDM,//切换到FDM工作室

    SWITCH_DLP,//切换到DLP工作室

    SWITCH_DYR,

    SWITCH_CLASSIC,//切换到经典版触屏
}
