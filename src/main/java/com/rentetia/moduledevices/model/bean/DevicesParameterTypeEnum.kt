package com.rentetia.moduledevices.model.bean

import com.rentetia.moduledevices.module.print.pagecontrol.DevicesParameterControl

/**
 * 设备打印控制详情类型
 */
enum class DevicesParameterTypeEnum(val v: Int, val t: String) {
    PARAMETER_NOZZLE_TEMPERATURE(0, DevicesParameterControl.PageType.NOZZLE_TEMP.v),
    PARAMETER_BED_TEMPERATURE(1, DevicesParameterControl.PageType.HOTBED_TEMP.v),
    /**
     * v differs from ordinal here: box temperature is 4 but declared third, so match on v.
     */
    PARAMETER_BOX_TEMPERATURE(4, DevicesParameterControl.PageType.BOX_TEMP.v),
    PARAMETER_OTHER(2, "other"),
    PARAMETER_TIMES(3, "times")
}
