/*
 * Plate shapes with Int codes: Rectangle is 1, Oval is 2.
 */
package com.rentetia.modulecloudslice.model.bean

/**
 * 说明:配置盘形式
 */
enum class DevicePlateShape(val v: Int) {
    Rectangle(1),
    Oval(2)
}
