package com.rentetia.moduledevices.model.bean

/**
 * Codes start at 1. isOnLine treats only OFFLINE and UPGRADE as offline.
 */
enum class DeviceBoxState(val v: Int) {
        /**离线*/
        OFFLINE(1),
        /**未连接*/
        UNCONNECT(2),
        /**在线*/
        ONLINE(3),
        /**升级中*/
        UPGRADE(4),
        /**工作中*/
        WORKING(5),
        /**TF卡格式化*/
        TF_FORMAT(6);
    }
