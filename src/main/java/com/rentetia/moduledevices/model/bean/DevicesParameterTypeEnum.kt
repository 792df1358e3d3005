/*
 * Each print-control detail type carries an integer code v and a string key t; v does not follow
 * declaration order.
 */
package com.rentetia.moduledevices.model.bean

/**
 * 设备打印控制详情类型
 */
enum class DevicesParameterTypeEnum(val v: Int, val t: String) {
    PARAMETER_NOZZLE_TEMPERATURE(0, "nozzle_temp"),
    PARAMETER_BED_TEMPERATURE(1, "hotbed_temp"),
    PARAMETER_BOX_TEMPERATURE(4, "box_temp"),
    PARAMETER_OTHER(2, "other"),
    PARAMETER_TIMES(3, "times")
}
