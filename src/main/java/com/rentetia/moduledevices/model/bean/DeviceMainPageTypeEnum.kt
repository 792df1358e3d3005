/*
 * Lists the device states shown on the main device page, each tied to an integer code held in i.
 * The codes run from -2 to 15, and no entry has code 2, so a lookup by code must handle values
 * that match no entry. Because i is declared var, the code of a constant can be reassigned.
 */
package com.rentetia.moduledevices.model.bean

enum class DeviceMainPageTypeEnum (var i: Int){
    /**
     * 设备tf卡格式化
     */
    STATUS_DEVICE_TF_FORMAT(-2),
    /**
     * 设备升级中
     */
    STATUS_DEVICE_UPGRADING(-1),
    /**
     * 设备离线
     */
    STATUS_DEVICE_OFFLINE(0),
    /**
     * 未连接或属于他人
     */
    STATUS_DEVICE_UNCONNECTED(1),
    /**
     * Code 3 means the device connected successfully.
     */
    STATUS_DEVICE_CONNECT_SUCCESS(3),
    /**
     * 打印准备中
     */
    STATUS_DEVICE_PREPARE(4),
    /**
     * 打印中
     */
    STATUS_DEVICE_PRINT(5),
    /**
     * 打印暂停
     */
    STATUS_DEVICE_PAUSE(6),
    /**
     * 颤抖优化
     */
    STATUS_DEVICE_CHATTERING_OPT(7),
    /**
     * 自动调平
     */
    STATUS_DEVICE_AUTO_LEVELING(8),
    /**
     * 进出料
     */
    STATUS_DEVICE_IN_OR_OUT(9),
    /**
     * 启动自测
     */
    STATUS_DEVICE_START_UP_TEST(10),
    /**
     * 喷头测试
     */
    STATUS_DEVICE_COMB_TEST(11),
    /**
     * 打印队列
     */
    STATUS_DEVICE_QUEUE(12),
    /**
     *无查看权限
     */
    STATUS_DEVICE_NO_PERMISSION(13),
    /**
     * 未激活设备
     */
    STATUS_DEVICE_NO_ACTIVE(14),
    /**
     * 刀盘校准中
     */
    STATUS_DEVICE_CUTTER_CALIBRATION(15),
}
