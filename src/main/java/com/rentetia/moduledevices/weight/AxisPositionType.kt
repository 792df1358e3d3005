/*
 * Names the axis moves with the labels the menu draws; the three Z entries share one label.
 */
package com.rentetia.moduledevices.weight

/**
 * 页面移动轴
 *
 */
enum class AxisPositionType(val v: String) {
    ADD_X("X+"),
    CUT_X("X-"),
    ADD_Y("Y+"),
    CUT_Y("Y-"),
    HOME_XY("XY"),
    ADD_Z("Z"),
    CUT_Z("Z"),
    HOME_Z("Z"),
}
