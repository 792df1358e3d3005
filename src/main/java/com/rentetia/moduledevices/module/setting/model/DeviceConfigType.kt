package com.rentetia.moduledevices.module.setting.model

/**
 * 设备配置状态类型
 */
enum class DeviceConfigType {
    // 设备在线
    ONLINE,
    // 设备打印中
    PRINTING,
    // 设备固件升级中
    UPGRADE,
    // 设备离线
    OFFLINE,
    // 设备未激活
    NOT_ACTIVE,
}
