/*
 * Plate shapes with integer codes: Rectangle is 1 and Oval is 2.
 */
package com.rentetia.cloudslice.model.bean

enum class DevicePlateShape(val v: Int) {

    // 矩形
    Rectangle(1),

    // 圆形
    Oval(2)
}
