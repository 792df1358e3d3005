/*
 * Enum marking which screen a device list serves, each with an integer code.
 */
package com.rentetia.baselibrary.model.bean

enum class DeviceListType(val v:Int) {
    FromDevice(1),//设备列表
    FromGcode(2)//Gcode选择打印设备
}
