/*
 * Lists IDEL plus uniform or per-axis scale actions and per-axis rotate actions, coded 0 to 7.
 */
package com.rentetia.renderlibrary.shader.bean

enum class RenderAction(val v: Int) {
    IDEL(0),
    SCALE_ALL(1),
    SCALE_X(2),
    SCALE_Y(3),
    SCALE_Z(4),
    ROTATE_X(5),
    ROTATE_Y(6),
    ROTATE_Z(7)
}
